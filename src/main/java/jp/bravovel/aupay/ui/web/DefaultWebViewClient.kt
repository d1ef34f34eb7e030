/*
 * Wraps a WebView so that the app's own WebViewClient handler receives its page events. load()
 * first adds the app user agent and sets the viewport, zoom, JavaScript and image settings. It
 * then installs a new platform client and starts loading the URL. That client forwards page start,
 * page finish, main-frame errors and URL overrides to the handler, answers HTTP auth by host and
 * cancels on SSL errors. destroy() stops and tears down the view, and every WebView call is
 * skipped when the view is null.
 */
package jp.bravovel.aupay.ui.web

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.util.extension.basicAuthInDevelopment
import jp.bravovel.aupay.util.extension.basicAuthInPontaPortal
import jp.bravovel.aupay.util.helper.UiEventHelper
import timber.log.Timber

/**
 * webViewClient is the app's handler type, not android.webkit.WebViewClient; createWebViewClient
 * adapts the platform callbacks onto its onEvent, onReceivedError, onPageStarted and
 * onPageFinished.
 */
class DefaultWebViewClient(
    private val webView: WebView?,
    private val webViewClient: WebViewClient
) {

    /**
     * The handler's answer goes straight back to the WebView: true means the URL was handled and
     * is not loaded, and false lets the WebView load it.
     */
    private fun handleOverrideUrlLoading(webView: WebView?, url: String): Boolean =
        webViewClient.onEvent(webView, url)

    private fun handleReceivedError(webView: WebView, errorCode: Int, description: String, url: String) {
        webViewClient.onReceivedError(
            webView = webView,
            errorCode = errorCode,
            description = description,
            url = url
        )
    }

    private fun setCustomWebViewSettings() {
        webView?.settings?.let {
            val userAgentSuffix = " ${ApiHelper.userAgent}"
            // The suffix check stops repeated load() calls from appending the user agent again; a
            // string that already ends with the space and ApiHelper.userAgent is left unchanged.
            if (!it.userAgentString.endsWith(userAgentSuffix)) {
                it.userAgentString = "${it.userAgentString}$userAgentSuffix"
            }

            // WebViewをデバイスの画面サイズにフィットさせるため
            it.useWideViewPort = true

            // 画面サイズが同じなるようにする
            it.loadWithOverviewMode = true

            it.builtInZoomControls = true
            // setSupportZoom is wrapped so that a throw here does not stop the remaining settings
            // from being applied.
            runCatching {
                it.setSupportZoom(true)
            }

            // ズームボタンを表示しないようにする
            it.displayZoomControls = false

            it.javaScriptEnabled = true

            // 画像を表示させるためにfalse
            it.blockNetworkImage = false
        }
    }

    private fun createWebViewClient(): android.webkit.WebViewClient {
        return object : android.webkit.WebViewClient() {
            /**
             * Holds the last URL handed to the handler and is shared by both
             * shouldOverrideUrlLoading overloads; each load() gets a fresh client, so this value
             * starts over.
             */
            private var preUrl = ""

            override fun onPageFinished(view: WebView?, url: String?) {
                Timber.d("onPageFinished url=$url")
                webViewClient.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Timber.d("onPageStarted url=$url")
                webViewClient.onPageStarted(view, url, favicon)
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                webView: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                Timber.d("onReceivedError errorCode=${error.errorCode} description=${error.description} url=${request.url} isForMainFrame=${request.isForMainFrame}")
                // Only main-frame failures reach the handler; errors for subresources such as
                // images or scripts are only logged.
                if (request.isForMainFrame) {
                    handleReceivedError(
                        webView = webView,
                        errorCode = error.errorCode,
                        description = error.description.toString(),
                        url = request.url.toString()
                    )
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(
                webView: WebView,
                errorCode: Int,
                description: String,
                url: String
            ) {
                Timber.d("onReceivedError errorCode=$errorCode description=$description url=$url")
                // The older callback carries no frame information, so every error it reports is
                // forwarded.
                handleReceivedError(
                    webView = webView,
                    errorCode = errorCode,
                    description = description,
                    url = url
                )
            }

            override fun onReceivedHttpAuthRequest(
                webView: WebView,
                handler: HttpAuthHandler,
                host: String,
                realm: String
            ) {
                Timber.d("onReceivedHttpAuthRequest host=$host")

                val context = webView.context
                // A host equal to the portal domain string resource gets the portal credentials;
                // any other host, or a view without a context, falls through to the development
                // credentials.
                when {
                    context != null && isPontaPortal(context, host) -> {
                        handler.basicAuthInPontaPortal()
                    }
                    else -> {
                        handler.basicAuthInDevelopment()
                    }
                }
            }

            override fun onReceivedSslError(
                webView: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Every SSL error cancels the request, and nothing is forwarded to the handler
                // from here.
                Timber.d("onReceivedSslError error=${error.primaryError}")
                // 証明書エラー時はロードを中止する
                handler.cancel()
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                Timber.d("shouldOverrideUrlLoading url=$url")
                return when {
                    // isFastDoubleClick is called only when the URL equals preUrl. For example,
                    // tapping the same link twice quickly returns true for the second tap without
                    // calling onEvent. A null URL returns false, so the WebView loads normally.
                    preUrl == url && UiEventHelper.isFastDoubleClick() -> true
                    else -> url?.let { _url ->
                        preUrl = _url
                        handleOverrideUrlLoading(webView, _url)
                    } ?: false
                }
            }


            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                webView: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                Timber.d("shouldOverrideUrlLoading url=${request?.url}")
                return when {
                    // For a null request the comparison uses the text "null", and the else branch
                    // then returns false.
                    preUrl == request?.url.toString() && UiEventHelper.isFastDoubleClick() -> true
                    else -> request?.let {
                        preUrl = it.url.toString()
                        handleOverrideUrlLoading(webView, it.url.toString())
                    } ?: false
                }
            }
        }
    }

    private fun isPontaPortal(context: Context, host: String): Boolean {
        // The check is an exact, case-sensitive string comparison, so a subdomain or a host in a
        // different case is not treated as the portal.
        return host == context.getString(R.string.jp_bravovel_aupay_ponta_portal_domain)
    }

    fun destroy(activity: Activity? = null) {
        webView?.let { webView ->
            runCatching {
                // stopLoading has its own runCatching, so a failure here still lets the chrome
                // client be cleared and destroy run.
                webView.stopLoading()
            }

            webView.webChromeClient = null

            runCatching {
                // Unregistering shares a block with destroy, so if it throws, destroy is skipped.
                activity?.unregisterForContextMenu(webView)
                webView.destroy()
            }
        }
    }

    fun load(url: String) {
        // Settings are applied before the null check; they null-check the view themselves.
        setCustomWebViewSettings()
        webView?.let { webView ->
            webView.webViewClient = createWebViewClient()
            runCatching {
                webView.loadUrl(url)
            }
        }
    }

    fun loadJavaScript(script: String) {
        Timber.d("loadJavaScript:$script")
        webView?.let { webView ->
            runCatching {
                // No callback is passed, so the script's result is dropped, and exceptions thrown
                // here are caught by runCatching.
                webView.evaluateJavascript(script, null)
            }
        }
    }
}
