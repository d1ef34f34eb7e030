package com.lanretix.smartpass.ui.policy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 外部ブラウザーで開く
 */
class PolicyWebViewClient(private val context: Context) : WebViewClient() {
    /**
     * Every non-null URL goes to an external app and the WebView itself never navigates. A null
     * URL is left to the WebView.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return true
        }
        return false
    }
}
