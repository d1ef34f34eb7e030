/*
 * Sends every non-null URL the WebView tries to load to the system as an ACTION_VIEW intent, so
 * another installed app opens it instead of this WebView.
 */
package com.lanretix.smartpass.ui.policy

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 外部ブラウザーで開く
 */
class PolicyWebViewClient(private val context: Context) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                // No installed app can open this URL.
            }
            // Returning true cancels the load in the WebView, even when no app could take the URL.
            return true
        }
        // A null URL is left to the WebView's default handling.
        return false
    }
}
