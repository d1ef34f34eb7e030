/*
 * An activity that hosts one WebView, shows a progress overlay as soon as it is created, and
 * ignores back presses. The web view is set up only by settingWebView, so a subclass must call it
 * after onCreate and before either load method; webView is lateinit, and loading before that
 * throws. VTKTWebViewClientBase sends each WebViewClient callback, in both its older and newer
 * overloads, to four abstract hooks, so a subclass decides what happens on finish, error and URL
 * changes. requestReLogin clears LOLaHelper and reports NEED_RE_LOGIN through its login callback.
 */
package jp.bravovel.aupay.ui.web

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.res.AssetManager
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

import java.net.URLEncoder

import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityVtktWebviewBinding
import jp.bravovel.aupay.util.core.LOLaResultCode
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.LOLaHelper

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import timber.log.Timber

internal open class VTKTWebViewActivity :
    AppCompatActivity(),
    CoroutineScope {

    private lateinit var binding: JpBravovelAupayActivityVtktWebviewBinding
    private lateinit var webView: WebView

    private val job: Job = Job()
    /**
     * The context is Dispatchers.Main alone, so coroutines launched from this scope run on the
     * main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * The parameters are appended with '&', so accessTokenUrl must already hold a query; for
     * example "base?t=1" becomes "base?t=1&ccalg=true&permission=true&done=<encoded redirect>".
     */
    fun loadURLForGetVTKT(accessTokenUrl: String?) {
        Timber.d("loadURLForGetVTKT")

        // Encoding keeps the redirect URL's own ':', '/', '?' and '&' from splitting the outer
        // query; URLEncoder uses form encoding, so a space becomes '+'.
        val encodedResumeUrl =
            URLEncoder.encode(
                this.getString(R.string.jp_bravovel_aupay_redirect_url_for_lola),
                "UTF-8",
            )
        webView.loadUrl("$accessTokenUrl&ccalg=true&permission=true&done=$encodedResumeUrl")
    }

    fun loadURLForRemoveVTKT() {
        Timber.d("loadURLForGetVTKT")

        val encodedResumeUrl =
            URLEncoder.encode(
                this.getString(R.string.jp_bravovel_aupay_redirect_lola_delete_url),
                "UTF-8",
            )
        // Here the base URL comes from a resource and the '?' is added in this line, so the
        // encoded target is sent as the only query parameter, targeturl.
        webView.loadUrl(this.getString(R.string.jp_bravovel_aupay_redirect_url_for_lola_delete) + "?" + "targeturl=$encodedResumeUrl")
    }

    /**
     * Asset lookups go through the AssetManager of whatever Resources this activity reports.
     */
    override fun getAssets(): AssetManager = resources.assets

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before settingWebView, which reads binding.vtktWebView.
        binding = JpBravovelAupayActivityVtktWebviewBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        // This class only shows the overlay; it has no code that hides it.
        binding.includeProgressVtktWebview.progressLayout.visible()
        // The callback is registered as enabled, so system back does nothing while this screen is
        // on top.
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back presses are ignored on this screen.
                }
            },
        )
    }

    /**
     * clearAll runs before the failure is reported; if loginNavigationCallback is null, nothing is
     * reported.
     */
    fun requestReLogin() {
        LOLaHelper.apply {
            clearAll()
            loginNavigationCallback?.onFailure(LOLaResultCode.NEED_RE_LOGIN.value)
        }
    }

    /**
     * Enables JavaScript and installs the client; this is the only place webView is assigned.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun settingWebView(webViewClient: WebViewClient) {
        webView = binding.vtktWebView.apply {
            settings.javaScriptEnabled = true
            setWebViewClient(webViewClient)
        }
    }

    /**
     * Turns WebViewClient callbacks into four abstract hooks, so a subclass implements them
     * without overriding the framework methods.
     */
    abstract class VTKTWebViewClientBase : WebViewClient() {

        abstract fun hookUrl(url: String?): Boolean
        abstract fun handleError()
        abstract fun handleError(handler: SslErrorHandler?)

        abstract fun pageFinished()

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Timber.d("WebViewClient onPageFinished url_$url")
            pageFinished()
        }

        /**
         * Older error overload; it and the newer one both call handleError() with no arguments.
         */
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?,
        ) {
            Timber.d("WebViewClient onReceivedError description_$description")
            handleError()
        }

        /**
         * Only the handler is passed on, so the subclass's handleError(handler) decides what
         * happens to the load.
         */
        public override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?,
        ) {
            Timber.d("WebViewClient onReceivedSslError")
            handleError(handler)
        }

        /**
         * The result of hookUrl is returned as is; true stops the WebView from loading the URL
         * itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Timber.d("WebViewClient shouldOverrideUrlLoading url_$url")
            return hookUrl(url)
        }

        @TargetApi(23)
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            Timber.d("WebViewClient onReceivedError description_${error?.description}")
            handleError()
        }

        @TargetApi(24)
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            Timber.d("WebViewClient shouldOverrideUrlLoading url_${request?.url}")
            // If request is null, Kotlin's toString on null gives the text "null", so hookUrl
            // receives "null" rather than a null value.
            return hookUrl(request?.url.toString())
        }
    }
}
