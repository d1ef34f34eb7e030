/*
 * Handles VTKT removal in a WebView. onCreate installs the client and loads the removal URL. The
 * client reports completion through logoutNavigationCallback.onFinish, either when the delete
 * redirect URL is hooked or when a page finishes, and finishing a page also closes the screen.
 */
package jp.bravovel.aupay.ui.web

import android.os.Bundle
import android.webkit.SslErrorHandler
import jp.bravovel.aupay.R
import jp.bravovel.aupay.util.helper.LOLaHelper
import timber.log.Timber

internal class RemoveVTKTWebViewActivity: VTKTWebViewActivity() {

    private fun createWebViewClient() = object : VTKTWebViewClientBase() {

        // The isAlreadyNotified flag makes a hooked redirect followed by pageFinished produce only
        // one onFinish call.
        private fun notifyCompletedToAppIfNeeded() {
            if (!isAlreadyNotified) {
                Timber.d("WebViewClient notifyCompletedToAppIfNeeded")
                isAlreadyNotified = true
                LOLaHelper.logoutNavigationCallback?.onFinish()
            }
        }

        var isAlreadyNotified = false

        override fun hookUrl(url: String?): Boolean {
            // Uses a substring match on the delete redirect URL. Returning true marks the URL as
            // handled here.
            if (url != null && url.contains(getString(R.string.jp_bravovel_aupay_redirect_lola_delete_url))) {
                Timber.d("WebViewClient hooked RedirectUrl")
                notifyCompletedToAppIfNeeded()
                return true
            }
            return false
        }

        // Even if the redirect never appears, finishing any page still reports completion and
        // closes the screen.
        override fun pageFinished() {
            notifyCompletedToAppIfNeeded()
            finish()
        }

        override fun handleError(handler: SslErrorHandler?) {
            handler?.cancel() // Activityは破棄しない
        }

        override fun handleError() { }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingWebView(createWebViewClient())
        loadURLForRemoveVTKT()
    }
}
