package jp.bravovel.aupay.ui.web

import android.graphics.Bitmap
import android.webkit.WebView

/**
 * What a screen does with its web view's events, handed to [DefaultWebViewClient]: page start and
 * finish, a failed main-frame load, and each URL the page navigates to ([onEvent] returns true when
 * the screen handled it, so the web view does not load it).
 */
abstract class WebViewClient {
    open fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

    open fun onPageFinished(view: WebView?, url: String?) {}

    open fun onReceivedError(webView: WebView?, errorCode: Int, description: String, url: String) {}

    abstract fun onEvent(view: WebView?, url: String?): Boolean
}
