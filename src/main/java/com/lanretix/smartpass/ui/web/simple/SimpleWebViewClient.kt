/*
 * Watches a WebView's navigation for a simple web screen. Finished pages feed page-view analytics,
 * started pages feed rule matching, and load, HTTP and SSL errors are logged, with SSL errors also
 * reported to analytics. Link navigation is intercepted: a URL containing one of the login or
 * logout trigger URLs is consumed and becomes the handleLoginUrl or handleLogoutUrl callback, and
 * any other URL goes to the shouldOverrideUrlLoading lambda. pageName supplies the title used for
 * both page views and SSL reports. lastPageName is the only state, kept between onPageFinished
 * calls so repeated page views are skipped.
 */
package com.lanretix.smartpass.ui.web.simple

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.common.ReproManager

class SimpleWebViewClient(
    private val reproManager: ReproManager,
    private val shouldOverrideUrlLoading: (Uri) -> Boolean,
    private val analytics: SimpleWebViewAnalytics,
    private val pageName: (WebView) -> String,
    private val handleLoginUrl: () -> Unit,
    private val handleLogoutUrl: () -> Unit,
) : BasicWebViewClient() {

    /**
     * Title of the last page reported. It starts null, so the first finished page is always sent.
     */
    private var lastPageName: String? = null

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)

        val title = pageName(view)
        // A repeat finish with the same title sends nothing: titles A, A, B give two page views,
        // not three.
        if (lastPageName != title) {
            analytics.sendPageView(title)
            analytics.sendLastAccessedDTime()
            lastPageName = title
        }
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // url may be null here and is passed on unchanged.
        reproManager.applyMatchingRules(url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        LogUtil.e("${request.url} ${error.errorCode}")
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        LogUtil.e("${request.url} ${errorResponse.statusCode}")
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        LogUtil.e(error.url)
        // view.url is the page that was showing and error.url is the resource that failed. Either
        // may be null, so each is parsed only when present.
        val sslErrorFailUrl: Uri? = view.url?.let { Uri.parse(it) }
        val sslErrorTargetUrl: Uri? = error.url?.let { Uri.parse(it) }
        val sslErrorType = error.primaryError.toString()
        val sslErrorPage = pageName(view)
        analytics.sendCustomSSLError(sslErrorPage, sslErrorType, sslErrorFailUrl, sslErrorTargetUrl)
        // Analytics are sent first, and then the base class decides how handler is answered.
        super.onReceivedSslError(view, handler, error)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString()
        if (url != null) {
            // Matching is by substring, so a trigger URL followed by a query or fragment still
            // matches. Login URLs are checked before logout URLs.
            if (url.contains(LOGIN_DEMO_URL) ||
                url.contains(LOGIN_URL) ||
                url.contains(LOGIN_URL_TEST_DEMO) ||
                url.contains(LOGIN_URL_TEST)
            ) {
                handleLoginUrl()
                // Returning true keeps the WebView from loading the trigger URL itself.
                return true
            } else if (url.contains(LOGOUT_DEMO_URL) ||
                url.contains(LOGOUT_URL) ||
                url.contains(LOGOUT_URL_TEST) ||
                url.contains(LOGOUT_URL_TEST_DEMO)
            ) {
                handleLogoutUrl()
                return true
            }
        }
        // The lambda alone decides any other non-null URL. The base class is asked only when there
        // is no request or no URL.
        if (request != null && request.url != null) return shouldOverrideUrlLoading.invoke(request.url)
        return super.shouldOverrideUrlLoading(view, request)
    }

    companion object {
        /**
         * ログイン状態になったトリガーURLとして利用する
         */
        private const val LOGIN_URL = "https://connect.portal.example/net/vwc/cca_lg_eu_nets/login"

        /**
         * ログイン状態になったトリガーURLとして利用する
         */
        private const val LOGIN_URL_TEST = "https://test.connect.portal.example/net/vwc/cca_lg_eu_nets/login"

        /**
         * ログイン状態になったトリガーURLとして利用する
         */
        private const val LOGIN_DEMO_URL = "https://connect.portal.example/net/vw/cca_lg_eu_net/login"

        /**
         * ログイン状態になったトリガーURLとして利用する
         */
        private const val LOGIN_URL_TEST_DEMO = "https://test.connect.portal.example/net/vwc/k3_cca_lg_eu_nets/login"

        /**
         * ログアウト状態になったトリガーURLとして利用する
         */
        private const val LOGOUT_URL = "https://connect.portal.example/net/vwc/cca_lg_eu_nets/logoutseq"

        /**
         * ログアウト状態になったトリガーURLとして利用する
         */
        private const val LOGOUT_URL_TEST_DEMO =
            "https://test.connect.portal.example/net/vw/k3_cca_lg_eu_net/logoutseq"

        /**
         * ログアウト状態になったトリガーURLとして利用する
         */
        private const val LOGOUT_DEMO_URL = "https://connect.portal.example/net/vw/cca_lg_eu_net/logoutseq"

        /**
         * ログアウト状態になったトリガーURLとして利用する
         */
        private const val LOGOUT_URL_TEST = "https://test.connect.portal.example/net/vw/cca_lg_eu_net/logoutseq"
    }
}
