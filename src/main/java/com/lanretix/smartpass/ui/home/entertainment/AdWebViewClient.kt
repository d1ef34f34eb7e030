package com.lanretix.smartpass.ui.home.entertainment

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Receives the URL of a page event of the ad web view; the URL may be null.
 */
internal typealias AdWebViewCallback = (String?) -> Unit

internal class AdWebViewClient(
    val onClickAd: AdWebViewCallback,
    val onAdLoadError: AdWebViewCallback,
    val onPageStarted: AdWebViewCallback,
    val onPageFinished: AdWebViewCallback
) : WebViewClient() {
    /**
     * Returning true cancels every navigation the page starts. Each one is only reported through
     * onClickAd.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        val url = request.url.toString()
        onClickAd(url)
        return true
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Errors for any URL other than the one checked here are dropped.
        super.onReceivedError(view, request, error)
        val url = request?.url.toString()
        if (url == "https://ads.example/home/video/") {
            onAdLoadError(url)
        }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        // HTTP errors use the same single-URL filter as onReceivedError.
        super.onReceivedHttpError(view, request, errorResponse)
        val url = request.url.toString()
        if (url == "https://ads.example/home/video/") {
            onAdLoadError(url)
        }
    }

    /**
     * url may be null and is passed to the callback as is.
     */
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onPageStarted.invoke(url)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        onPageFinished.invoke(url)
    }
}
