/*
 * Hands each WebView download URL to an app that handles ACTION_VIEW and ignores the other
 * download details.
 */
package com.lanretix.pass.launcher.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener

/**
 * WebView のダウンロードは端末のブラウザなど外部アプリに任せる.
 */
class WebViewDownloadListener(private val context: Context) : DownloadListener {

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long,
    ) {
        // A null or empty URL starts nothing.
        if (url.isNullOrEmpty()) return
        try {
            // NEW_TASK lets a non-activity Context start the intent. If no app can handle it, the
            // ActivityNotFoundException is swallowed and nothing happens.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: ActivityNotFoundException) {
        }
    }
}
