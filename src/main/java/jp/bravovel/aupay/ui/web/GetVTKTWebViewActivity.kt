/*
 * Runs an auID login through LOLa, then loads a web page to capture a VTKT and store it. onCreate
 * installs the WebView client and starts one of two flows. A register request, or a missing
 * refresh token, calls requestAuthentication, and its success chains into getAuthToken. Otherwise
 * it calls refreshAuthToken. A successful token step loads the VTKT page, and hookUrl saves the
 * VTKT when the redirect URL appears. Each outcome goes to LOLaHelper.loginNavigationCallback.
 */
package jp.bravovel.aupay.ui.web

import android.os.Bundle
import android.webkit.SslErrorHandler
import com.lanretix.android.lola.auIdLoginLOLa
import jp.bravovel.aupay.R
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.core.LOLaResultCode
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.LOLaHelper.LOLaApiType
import jp.bravovel.aupay.util.helper.VTKTHelper
import timber.log.Timber

internal class GetVTKTWebViewActivity: VTKTWebViewActivity() {

    /**
     * Builds the retry action handed to onConnectionFailure. Only the four authentication and
     * token API types restart anything, through AuPayFacade, and any other type such as
     * STORE_SECURE_STRING gives a callback that does nothing.
     */
    private fun createContinueCallback(apiType: LOLaApiType) = object : AuPayFacade.ContinueCallback {
        override fun execute() {
            when (apiType) {
                LOLaApiType.REQUEST_AUTHENTICATION, LOLaApiType.REQUEST_AUTHENTICATION_WITH_CUSTOM_URL, LOLaApiType.GET_AUTH_TOKEN, LOLaApiType.REFRESH_AUTH_TOKEN -> {
                    // LOLAログイン失敗後に「続ける」押下後の処理
                    when {
                        // The register or login choice reads paramForLolaLogin when the retry
                        // runs, not when the error happened.
                        shouldOpenRegisterScreen() -> {
                            Timber.d("re exec registerId")
                            AuPayFacade.registerId(this@GetVTKTWebViewActivity, LOLaHelper.loginNavigationCallback)
                        }
                        else -> {
                            Timber.d("re exec login")
                            AuPayFacade.login(this@GetVTKTWebViewActivity, LOLaHelper.paramForLolaLogin?.oidcParam, LOLaHelper.loginNavigationCallback)
                        }
                    }
                }
                else -> { }
            }
        }
    }

    /**
     * Receives the asynchronous result of requestAuthentication. On failure the screen is closed
     * first, and then the result code picks the navigation callback method. Both cancel codes map
     * to onCancel.
     */
    private val requestAuthenticationCallback = object : LOLaHelper.Callback {

        /** 非同期エラー */
        override fun onFailure(lolaApiType: LOLaHelper.LOLaApiType, result: auIdLoginLOLa.Result) {
            finish()
            when (result.code) {
                LOLaResultCode.APP_CANCEL.value -> {
                    Timber.d("requestAuthenticationCallback onFailure 非同期エラー: LOLaアプリキャンセル")
                    LOLaHelper.loginNavigationCallback?.onCancel()
                }

                /** ユーザーキャンセル */
                LOLaResultCode.USER_CANCEL.value -> {
                    Timber.d("requestAuthenticationCallback onFailure 非同期エラー: ユーザーキャンセル")
                    LOLaHelper.loginNavigationCallback?.onCancel()
                }

                /** ダイアログ表示 */
                LOLaResultCode.DISPLAY_TEXT.value -> {
                    val errorMessage = result.message
                    Timber.d("requestAuthenticationCallback onFailure 非同期エラー: ログイン失敗（ダイアログ表示要求） errorMessage_${errorMessage}")
                    LOLaHelper.loginNavigationCallback?.onShouldDisplayErrorDialog(errorMessage!!)
                }

                /** ネットワーク接続エラー */
                LOLaResultCode.ERR_CONNECTION.value -> {
                    Timber.d("requestAuthenticationCallback onFailure 非同期エラー: ネットワーク接続エラー")
                    LOLaHelper.loginNavigationCallback?.onConnectionFailure(createContinueCallback(lolaApiType))
                }

                /** データ破損等によりストレージクリアが必要 */
                LOLaResultCode.ERR_NEED_DELETE_DATA.value -> {
                    Timber.d("requestAuthenticationCallback onFailure 非同期エラー: データ破損等によりストレージクリアが必要")
                    // Stored LOLa data is wiped before reporting, so the next attempt starts
                    // without the damaged storage.
                    LOLaHelper.clearAll()
                    LOLaHelper.loginNavigationCallback?.onFailure(result.code)
                }

                /** その他 */
                else -> {
                    Timber.d("requestAuthenticationCallback onFailure 非同期エラー: その他 ResultCode_${result.code}")
                    LOLaHelper.loginNavigationCallback?.onFailure(result.code)
                }
            }
        }

        /** 成功 */
        override fun onSuccess(bravovelUrl: String?) {
            Timber.d("requestAuthenticationCallback onSuccess 成功")
            // The Result returned here only covers starting getAuthToken. A non-success result
            // closes the screen with that code, and the real outcome arrives later at
            // authTokenOperationResultCallback.
            LOLaHelper.getAuthToken(authTokenOperationResultCallback).also {
                if (!with(LOLaHelper) { it.isSuccess() }) {
                    notifyAppAndCloseScreenForSyncError(it.code)
                }
            }
        }
    }

    /**
     * Shared by getAuthToken, refreshAuthToken and the VTKT save in hookUrl. The screen is left
     * open when the failure is a STORE_SECURE_STRING one, which comes from hookUrl.
     */
    private val authTokenOperationResultCallback = object : LOLaHelper.Callback {

        /** 非同期エラー */
        override fun onFailure(lolaApiType: LOLaHelper.LOLaApiType, result: auIdLoginLOLa.Result) {
            if (lolaApiType != LOLaHelper.LOLaApiType.STORE_SECURE_STRING) finish()
            when (result.code) {
                /** ダイアログ表示 */
                LOLaResultCode.DISPLAY_TEXT.value -> {
                    val errorMessage = result.message
                    Timber.d("AuthTokenOperationResultCallback onFailure: ログイン失敗（ダイアログ表示要求） errorMessage_${errorMessage}")
                    LOLaHelper.loginNavigationCallback?.onShouldDisplayErrorDialog(errorMessage!!)
                }

                /** ネットワーク接続エラー */
                LOLaResultCode.ERR_CONNECTION.value -> {
                    Timber.d("AuthTokenOperationResultCallback onFailure: ネットワーク接続エラー")
                    LOLaHelper.loginNavigationCallback?.onConnectionFailure(createContinueCallback(lolaApiType))
                }

                /** その他 */
                else -> {
                    Timber.d("AuthTokenOperationResultCallback onFailure 非同期エラー: その他 ResultCode_${result.code}")
                    // Unlike requestAuthenticationCallback, every code not listed here, cancel
                    // codes included, clears all LOLa data before it is reported.
                    LOLaHelper.clearAll()
                    LOLaHelper.loginNavigationCallback?.onFailure(result.code)
                }
            }
        }

        override fun onSuccess(bravovelUrl: String?) {
            Timber.d("AuthTokenOperationResultCallback onSuccess")
            // Loads the VTKT page, which may be given a null URL. Its navigation is then watched
            // by hookUrl and pageFinished.
            loadURLForGetVTKT(bravovelUrl)
        }
    }

    private fun createWebViewClient() = object : VTKTWebViewClientBase() {

        // Set once the redirect URL is seen, and read by pageFinished to decide whether to request
        // re-login.
        var hookedRedirectUrl = false

        private fun getVTKT(): String {
            val url = getString(R.string.jp_bravovel_aupay_wallet_top_url)
            return VTKTHelper.getVtkt(url)
        }

        private fun saveVTKT(vtkt: String): auIdLoginLOLa.Result {
            return LOLaHelper.saveVTKT(vtkt)
        }

        override fun hookUrl(url: String?): Boolean {
            // Uses a substring match, so the redirect URL still matches with extra query or path
            // text. Returning true marks the URL as handled by this client.
            if (url != null && url.contains(getString(R.string.jp_bravovel_aupay_redirect_url_for_lola))) {
                Timber.d("WebViewClient hooked RedirectUrl")
                hookedRedirectUrl = true
                val storeSecureStringResult = saveVTKT(getVTKT())
                if (with(LOLaHelper) { storeSecureStringResult.isSuccess() }) {
                    LOLaHelper.loginNavigationCallback?.onSuccess()
                } else {
                    // A failed save is reported as if it were a token failure. Because of its API
                    // type, it does not finish the screen here, and a connection error yields a
                    // retry that does nothing.
                    authTokenOperationResultCallback.onFailure(LOLaHelper.LOLaApiType.STORE_SECURE_STRING, storeSecureStringResult)
                }
                return true
            }
            return false
        }

        override fun pageFinished() {
            // リダイレクトURLが検出できなかった場合、reLogin状態とする
            if (!hookedRedirectUrl) requestReLogin()
            finish()
        }

        override fun handleError(handler: SslErrorHandler?) {
            // Cancels the SSL error load but leaves the screen open.
            handler?.cancel() // Activityは閉じない
        }

        override fun handleError() { }
    }

    private fun hasRefreshTokenInLOLa(): Boolean {
        return LOLaHelper.hasRefreshToken()
    }

    private fun notifyAppAndCloseScreenForSyncError(resultCode: Int) {
        finish()
        LOLaHelper.loginNavigationCallback?.onFailure(resultCode)
    }

    /**
     * For ALREADY_STARTED, the LOLa login already running is cancelled first. Any non-success
     * code, including ALREADY_STARTED, is then reported and the screen closes.
     */
    private fun notifyAppForSyncErrorIfNeed(result: auIdLoginLOLa.Result) {
        if (!with(LOLaHelper) { result.isSuccess() }) {
            if (LOLaResultCode.ALREADY_STARTED.value == result.code) {
                Timber.d("requestAuthenticationCallback onFailure 非同期エラー: LOLaログインが実行中")
                LOLaHelper.cancelInForeground()
            }
            notifyAppAndCloseScreenForSyncError(result.code)
        }
    }

    internal fun shouldOpenRegisterScreen(): Boolean {
        // A null paramForLolaLogin counts as a login, not a registration.
        return LOLaHelper.paramForLolaLogin?.isRegister ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingWebView(createWebViewClient())
        when {
            // The register check comes first, so registration always runs full authentication even
            // when a refresh token is stored.
            shouldOpenRegisterScreen() -> notifyAppForSyncErrorIfNeed(LOLaHelper.requestAuthentication(this, requestAuthenticationCallback))
            // With a refresh token, authentication is skipped and the result goes straight to
            // authTokenOperationResultCallback.
            hasRefreshTokenInLOLa() -> LOLaHelper.refreshAuthToken(authTokenOperationResultCallback).also {
                if (!with(LOLaHelper) { it.isSuccess() }) notifyAppAndCloseScreenForSyncError(it.code)
            }
            else -> notifyAppForSyncErrorIfNeed(LOLaHelper.requestAuthentication(this, requestAuthenticationCallback))
        }
    }
}
