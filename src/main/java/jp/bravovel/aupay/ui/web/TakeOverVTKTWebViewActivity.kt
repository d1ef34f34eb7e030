/*
 * Imports an AST token handed over in the launching intent into LOLa, then loads the page that
 * yields a VTKT and saves that VTKT once the web view reaches the LOLa redirect URL. onCreate
 * reads both extras and starts the import with importAstCredentialResultCallback. On success that
 * callback loads the page, and the web view client saves the VTKT and reports success to
 * loginNavigationCallback. A failed save is routed back through the same callback, tagged
 * STORE_SECURE_STRING, and the token pair is kept so a connection retry can repeat the import.
 */
package jp.bravovel.aupay.ui.web

import android.os.Bundle
import android.webkit.SslErrorHandler

import com.lanretix.android.lola.auIdLoginLOLa

import jp.bravovel.aupay.R
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.core.LOLaResultCode
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.VTKTHelper

import timber.log.Timber

internal class TakeOverVTKTWebViewActivity : VTKTWebViewActivity() {

    companion object {
        const val TOKEN_TYPE = "tokenType"
        const val TOKEN = "token"
    }

    /**
     * Missing extras become empty strings rather than null and are passed to the import as they
     * are.
     */
    private var aSTTokenType: String = ""
    private var aSTToken: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        settingWebView(createWebViewClient())

        aSTTokenType = intent.getStringExtra(TOKEN_TYPE) ?: ""
        aSTToken = intent.getStringExtra(TOKEN) ?: ""

        Timber.d("TakeOverVTKTWebViewActivity tokenType_$aSTTokenType")
        // The token itself is a credential and is not written to the log
        Timber.d("TakeOverVTKTWebViewActivity token_***")

        // The returned result covers only the start of the import; later outcomes arrive through
        // importAstCredentialResultCallback.
        val result = LOLaHelper.importAstCredential(
            aSTTokenType, aSTToken, importAstCredentialResultCallback
        )
        // A failed start closes the activity and sends the code straight to the host without going
        // through the callback.
        if (!with(LOLaHelper) { result.isSuccess() }) {
            this.finish()
            LOLaHelper.loginNavigationCallback?.onFailure(result.code)
        }
    }

    private val importAstCredentialResultCallback: LOLaHelper.Callback = object : LOLaHelper.Callback {
        override fun onSuccess(bravovelUrl: String?) {
            Timber.d("TakeOverVTKTWebViewActivity importAstCredentialResultCallback onSuccess bravovelUrl_$bravovelUrl")
            this@TakeOverVTKTWebViewActivity.loadURLForGetVTKT(bravovelUrl)
        }

        override fun onFailure(
            lolaApiType: LOLaHelper.LOLaApiType,
            result: auIdLoginLOLa.Result
        ) {
            // A failed save (STORE_SECURE_STRING) leaves the activity open, and other failures
            // close it before the host is told. Connection errors offer a retry, DISPLAY_TEXT
            // passes the message for a dialog, and any other code clears all LOLa data before the
            // code is reported.
            if (lolaApiType != LOLaHelper.LOLaApiType.STORE_SECURE_STRING)
                this@TakeOverVTKTWebViewActivity.finish()
            when (result.code) {
                LOLaResultCode.ERR_CONNECTION.value -> {
                    Timber.d("VtktWebViewActivity importAstCredentialResultCallback onFailure: ネットワーク接続エラー")
                    LOLaHelper.loginNavigationCallback?.onConnectionFailure(
                        this@TakeOverVTKTWebViewActivity.createContinueCallback(lolaApiType)
                    )
                }
                LOLaResultCode.DISPLAY_TEXT.value -> {
                    Timber.d("VtktWebViewActivity importAstCredentialResultCallback onFailure: ログイン失敗（ダイアログ表示要求） errorMessage_${result.message}")
                    LOLaHelper.loginNavigationCallback?.onShouldDisplayErrorDialog(
                        result.message!!
                    )
                }
                else -> {
                    LOLaHelper.clearAll()
                    LOLaHelper.loginNavigationCallback?.onFailure(result.code)
                }
            }
        }
    }

    // Lets the host retry the LOLa call that failed with a connection error
    private fun createContinueCallback(apiType: LOLaHelper.LOLaApiType) =
        object : AuPayFacade.ContinueCallback {
            // A retry after a failed save does nothing, because only the import can be rerun from
            // the stored token pair.
            override fun execute() {
                if (apiType != LOLaHelper.LOLaApiType.STORE_SECURE_STRING) {
                    LOLaHelper.importAstCredential(
                        aSTTokenType, aSTToken, importAstCredentialResultCallback
                    )
                }
            }
        }

    private fun createWebViewClient(): VTKTWebViewClientBase {
        return object : VTKTWebViewClientBase() {
            /**
             * Set once the redirect URL is seen, so that pageFinished can tell a completed VTKT
             * flow from a page that ended without it.
             */
            var hookedRedirectUrl = false
            private fun getVTKT(): String {
                return VTKTHelper.getVtkt(getString(R.string.jp_bravovel_aupay_wallet_top_url))
            }

            private fun saveVTKT(vtkt: String): auIdLoginLOLa.Result {
                return LOLaHelper.saveVTKT(vtkt)
            }

            override fun hookUrl(url: String?): Boolean {
                // Matching is a substring test against the redirect resource string, and returning
                // true tells the base client that this code handled the URL.
                if (url?.contains(getString(R.string.jp_bravovel_aupay_redirect_url_for_lola)) == true) {
                    Timber.d("WebViewClient hooked RedirectUrl")
                    hookedRedirectUrl = true

                    // The VTKT for the wallet top URL is read and saved, and a failed save goes to
                    // the shared failure handler as STORE_SECURE_STRING.
                    val result = saveVTKT(getVTKT())
                    if (with(LOLaHelper) { result.isSuccess() }) {
                        LOLaHelper.loginNavigationCallback?.onSuccess()
                    } else {
                        importAstCredentialResultCallback.onFailure(
                            LOLaHelper.LOLaApiType.STORE_SECURE_STRING, result
                        )
                    }
                    return true
                }
                return false
            }

            override fun handleError() {

            }

            override fun handleError(handler: SslErrorHandler?) {
                handler?.cancel()
            }

            /**
             * If the redirect never arrived, a relogin is requested, and the activity closes
             * either way.
             */
            override fun pageFinished() {
                if (!hookedRedirectUrl) requestReLogin()
                finish()
            }
        }
    }
}
