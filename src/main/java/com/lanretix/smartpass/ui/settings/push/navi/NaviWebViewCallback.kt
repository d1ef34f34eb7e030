package com.lanretix.smartpass.ui.settings.push.navi

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.lanretix.android.smartpass.R

/**
 * [id] 0 builds the analytics page name from the current web view URL;
 * otherwise opens links to another host in an external app and reports them as handled.
 */
class NaviWebViewCallback(
  val url: String,
  val activity: NaviPushSettingActivity,
  val id: Int,
) : (Any?) -> Any {

  override fun invoke(arg: Any?): Any {
    when (id) {
      0 -> {
        val view = arg as WebView?
        val currentUrl = view?.url?.takeIf { it.isNotEmpty() } ?: url
        val title = activity.getString(R.string.push_setting_navi_title)
        // The opening bracket is ASCII and the closing one full-width, e.g. title "T" gives
        // "TWebview(<url>）".
        return title + "Webview(" + currentUrl + "）"
      }
      else -> {
        val uri = arg as Uri
        // Hosts must match exactly, so a subdomain counts as another host; two null hosts count as
        // the same.
        return if (uri.host != Uri.parse(url).host) {
          activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
          true
        } else {
          false
        }
      }
    }
  }
}
