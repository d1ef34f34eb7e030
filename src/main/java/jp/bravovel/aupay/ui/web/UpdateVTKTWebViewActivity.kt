/*
 * Refreshes the LOLa auth token, then loads the page that yields a new VTKT and saves it when the
 * web view reaches the LOLa redirect URL. The outcomes end by running RetryHelper.retryObject in a
 * coroutine. After a successful save it is given the new VTKT. After a failed start, a failure
 * callback or a page that finished without the redirect, it gets no argument. Failed saves go
 * through refreshAuthTokenResultCallback tagged STORE_SECURE_STRING, which leaves the activity
 * open.
 */
package jp.bravovel.aupay.ui.web

import android.os.Bundle
import android.webkit.SslErrorHandler

import com.lanretix.android.lola.auIdLoginLOLa

import jp.bravovel.aupay.R
import jp.bravovel.aupay.util.core.LOLaResultCode
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.VTKTHelper

import kotlinx.coroutines.launch

import timber.log.Timber

internal class UpdateVTKTWebViewActivity : VTKTWebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        settingWebView(createWebViewClient())

        // Only the start of the refresh is checked here. A non-success closes the activity and
        // reruns the retry object without waiting for the callback.
        val result = LOLaHelper.refreshAuthToken(refreshAuthTokenResultCallback)
        if (!with(LOLaHelper) { result.isSuccess() }) {
            this.finish()
            launch {
                RetryHelper.retryObject?.exec()
            }
        }
    }

    private val refreshAuthTokenResultCallback = object : LOLaHelper.Callback {
        override fun onSuccess(bravovelUrl: String?) {
            Timber.d("UpdateVTKTWebViewActivity refreshAuthTokenResultCallback onSuccess")
            this@UpdateVTKTWebViewActivity.loadURLForGetVTKT(bravovelUrl)
        }

        override fun onFailure(
            lolaApiType: LOLaHelper.LOLaApiType,
            result: auIdLoginLOLa.Result
        ) {
            Timber.d("UpdateVTKTWebViewActivity refreshAuthTokenResultCallback onFailure: result_$result")

            // A failed VTKT save keeps the activity open, while failures from other LOLa APIs
            // close it.
            if (lolaApiType != LOLaHelper.LOLaApiType.STORE_SECURE_STRING)
                this@UpdateVTKTWebViewActivity.finish()
            when (result.code) {
                // Both delete-data codes clear all LOLa data. Every failure, whatever its code,
                // then reruns the retry object without a VTKT.
                LOLaResultCode.ERR_NEED_DELETE_DATA.value,
                LOLaResultCode.RESULT_ERR_NEED_DELETE_DATA.value -> {
                    Timber.d("VtktWebViewActivity refreshAuthTokenResultCallback onFailure: データ破損等によりストレージクリアが必要")
                    LOLaHelper.clearAll()
                }
            }
            launch {
                RetryHelper.retryObject?.exec()
            }
        }
    }

    private fun createWebViewClient(): VTKTWebViewClientBase {
        return object : VTKTWebViewClientBase() {
            var hookedRedirectUrl = false
            private fun getVTKT(): String {
                return VTKTHelper.getVtkt(getString(R.string.jp_bravovel_aupay_wallet_top_url))
            }

            /**
             * Clears LOLa data and reruns the retry object. It is used when the page finished
             * without reaching the redirect.
             */
            private fun requestLogoutDialog() {
                LOLaHelper.clearAll()
                launch {
                    RetryHelper.retryObject?.exec()
                }
            }

            private fun saveVTKT(vtkt: String): auIdLoginLOLa.Result {
                return LOLaHelper.saveVTKT(vtkt)
            }

            override fun handleError() {

            }

            override fun handleError(handler: SslErrorHandler?) {
                handler?.cancel()
            }

            override fun hookUrl(url: String?): Boolean {
                if (url?.contains(getString(R.string.jp_bravovel_aupay_redirect_url_for_lola)) == true) {
                    Timber.d("WebViewClient hooked RedirectUrl")
                    hookedRedirectUrl = true
                    // On a successful save the fresh VTKT is passed to the retry object. A failed
                    // save goes to the failure callback, which reruns it with no argument.
                    val vtkt = getVTKT()
                    val authToken = saveVTKT(vtkt)
                    if (with(LOLaHelper) { authToken.isSuccess() }) {
                        launch {
                            RetryHelper.retryObject?.exec(vtkt)
                        }
                    } else {
                        refreshAuthTokenResultCallback.onFailure(
                            LOLaHelper.LOLaApiType.STORE_SECURE_STRING,
                            authToken
                        )
                    }
                    return true
                }
                return false
            }

            /**
             * hookedRedirectUrl is true only after the redirect was handled, so the
             * clear-and-retry path runs only when the page ended without it. The activity closes
             * either way.
             */
            override fun pageFinished() {
                if (!hookedRedirectUrl) requestLogoutDialog()
                finish()
            }
        }
    }
}
