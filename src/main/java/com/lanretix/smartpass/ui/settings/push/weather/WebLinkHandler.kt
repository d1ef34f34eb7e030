/*
 * Bound to one start URL and its activity, it names pages for analytics and sends links to other
 * hosts out of the web view.
 */
package com.lanretix.smartpass.ui.settings.push.weather

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.lanretix.android.smartpass.R

internal class WebLinkHandler(private val url: String, private val activity: WeatherPushSettingActivity) {

    fun pageName(webView: WebView?): String {
        // Falls back to the start URL when the web view is null or its URL is null or empty; the
        // closing bracket is full-width.
        val pageName = (webView?.url.takeIf { it.isNullOrEmpty().not() } ?: url).toString()
        return "${activity.getString(R.string.push_setting_weather_title)}Webview(${pageName}）"
    }

    fun shouldOverrideUrlLoading(uri: Uri): Boolean {
        // Only hosts are compared, so another path on the same host stays inside; two null hosts
        // count as equal.
        val isExternalLink = uri.host != Uri.parse(url).host
        if (isExternalLink) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                // No installed app can open this URL.
            }
        }
        // true marks the load as handled, even when no app could open it.
        return isExternalLink
    }
}
