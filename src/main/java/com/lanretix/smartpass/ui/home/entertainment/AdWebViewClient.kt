package com.lanretix.smartpass.ui.home.entertainment

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web view client of the home ad (HomeAdWebView): it hands each page event to the view's own
 * handlers.
 */
internal class AdWebViewClient(
    private val onPageFinished: (WebView, String?) -> Unit,
    private val shouldLoadUrl: (String) -> Boolean,
    private val onReceivedHttpError: (WebView, WebResourceRequest, WebResourceResponse) -> Unit,
    private val onReceivedError: (WebView, WebResourceRequest, WebResourceError) -> Unit,
) : WebViewClient() {
    /**
     * Only URLs that shouldLoadUrl accepts are loaded in the ad view; every other navigation the
     * page starts is cancelled (the ad reports its taps through adClickCallback()).
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        !shouldLoadUrl(request.url.toString())

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        onReceivedError.invoke(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse,
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        onReceivedHttpError.invoke(view, request, errorResponse)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        onPageFinished.invoke(view, url)
    }
}
