/*
 * Wraps the auIdLoginLOLa library in a singleton so the app can start authentication, obtain,
 * refresh or import tokens, store and read a secure string, and clear local data. Each public
 * operation calls the library synchronously, logs the returned Result code and message, and hands
 * that Result back. The asynchronous outcome arrives later through a private adapter, which turns
 * library callbacks into this object's Callback and tags each failure with a LOLaApiType. Shared
 * mutable state is paramForLolaLogin, which requestAuthentication reads, and isEnable, which picks
 * how reacquisitionOfVTKT refreshes. init is expected first, since cancelInForeground reports code
 * 6 while the instance is uninitialized.
 */
package jp.bravovel.aupay.util.helper

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.lanretix.android.lola.auIdLoginLOLa
import com.lanretix.android.lola.client.command.Command
import jp.bravovel.aupay.R
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.LOLaComponent
import jp.bravovel.aupay.util.core.LOLaResultCode
import timber.log.Timber

object LOLaHelper {

    /**
     * Prefixes only the logs of synchronous results. Callback-side logs start with the adapter's
     * name instead.
     */
    private const val LOG_TAG = "[LOLa]"

    private val lola: auIdLoginLOLa = auIdLoginLOLa()

    /**
     * 遷移元となるアプリからLOLa連携時に渡すパラメータのセット
     */
    var paramForLolaLogin: ParamForLolaLogin? = null

    /**
     * Mutable switch read by reacquisitionOfVTKT. True refreshes through the WebView screen, and
     * false notifies the app through AuPayFacade.
     */
    var isEnable = true

    var logoutNavigationCallback: AuPayFacade.LogoutNavigationCallback? = null

    var loginNavigationCallback: AuPayFacade.LoginNavigationCallback? = null

    /**
     * 初期化
     */
    fun init(applicationContext: Context, clientId: String): auIdLoginLOLa.Result {
        // The Result is returned unchanged, so the caller must check its code, for example with
        // isSuccess, before using other operations.
        val result = auIdLoginLOLa.instance.initialize(applicationContext, clientId)
        Timber.d(LOG_TAG + " init result: code = ${result.code}, message = ${result.message}")

        return result
    }

    fun hasRefreshToken(): Boolean {
        return auIdLoginLOLa.hasRefreshToken()
    }

    /**
     * LOLa APIの種別
     */
    enum class LOLaApiType {
        /**
         * Callback.onFailure receives one of these values, so a shared callback can tell which
         * operation failed.
         */
        REQUEST_AUTHENTICATION, REQUEST_AUTHENTICATION_WITH_CUSTOM_URL, REFRESH_AUTH_TOKEN, GET_AUTH_TOKEN, IMPORT_AST_CREDENTIAL, STORE_SECURE_STRING
    }

    /**
     * Builds Results for failures this object detects itself, such as a success without a URL. The
     * message defaults to empty.
     */
    private fun createErrorResult(code: Int, message: String = ""): auIdLoginLOLa.Result {
        return auIdLoginLOLa.Result(code, message)
    }

    private fun createInitException(code: Int = -1): IllegalStateException {
        return if (code == -1) IllegalStateException(
            "auIdLoginLOLa is not initialized"
        ) else IllegalStateException(
            "auIdLoginLOLa is not initialized : ${
                LOLaResultCode.valueOf(
                    code
                ).name
            }"
        )
    }

    /**
     * LOLa未対応時の処理
     *
     * @param ex 発生した例外(nullの場合は汎用のエラーメッセージを使う)
     * @return コード6のResult
     */
    private fun getLOLaUnsupportedException(ex: IllegalStateException? = null): auIdLoginLOLa.Result {
        // Every caught IllegalStateException maps to the same code 6, so callers can tell causes
        // apart only by the message text.
        return if (ex != null) auIdLoginLOLa.Result(6, ex.message) else auIdLoginLOLa.Result(
            6,
            "予期しないエラー"
        )
    }

    /**
     * 認証画面表示処理を行う。
     *
     * @param activity LOLa認証画面表示処理経由時の遷移元Activity
     * @param callback コールバックインタフェース
     * @return Resultコード。 Nonnull
     */
    fun requestAuthentication(
        activity: Activity, callback: LOLaHelper.Callback
    ): auIdLoginLOLa.Result {
        // Both values are copied into locals first. clearAll then wipes the library's stored login
        // data, so the new login starts from a clean state. Its Boolean result is ignored, and
        // authentication proceeds even if clearing failed.
        val customUrl = paramForLolaLogin?.customUrl
        val param = paramForLolaLogin?.oidcParam
        clearAll()
        // Any non-null customUrl, even an empty one, selects startAuthentication. Only a null
        // customUrl, including when paramForLolaLogin itself is null, falls back to
        // startOidcLogin.
        return if (customUrl != null) {
            requestAuthenticationWithCustomUrl(activity, param, customUrl, callback)
        } else {
            requestAuthentication(activity, param, callback)
        }
    }

    /**
     * 認証情報取得処理を行う。
     *
     * @param callback コールバックインタフェース
     * @return Resultコード。 Nonnull
     */
    fun getAuthToken(callback: Callback): auIdLoginLOLa.Result {
        // This Result only reports whether the request was accepted. The token outcome arrives
        // later through the adapter, which may turn a library success into a NEED_RE_LOGIN
        // failure.
        val result =
            auIdLoginLOLa.requestAuthToken(getAuthTokenCallback(callback))
        Timber.d(LOG_TAG + " getAuthToken syncResult: code_" + result.code + ", message_" + result.message)
        return result
    }

    /**
     * 認証情報更新処理を行う。
     *
     * @param callback コールバックインタフェース
     * @return Resultコード。 Nonnull
     */
    fun refreshAuthToken(callback: Callback): auIdLoginLOLa.Result {
        // Unlike getAuthToken and importAstCredential, a successful refresh does not set the
        // take-over flag in LOLaComponent.
        val result =
            auIdLoginLOLa.requestRefreshedToken(refreshTokenCallback(callback))
        Timber.d(LOG_TAG + " refreshAuthToken syncResult: code_" + result.code + ", message_" + result.message)
        return result
    }

    /**
     * 他Kitのクレデンシャルデータを取り込む。
     *
     * @param tokenType トークン種別
     * @param token     トークン
     * @param callback  コールバックインタフェース
     * @return Resultコード。 Nonnull
     */
    fun importAstCredential(
        tokenType: String, token: String,  callback: Callback
    ): auIdLoginLOLa.Result {
        // The token is passed straight to the library and never logged. The outcome is reported
        // through the same URL check as getAuthToken.
        val result =
            auIdLoginLOLa.importAstCredential(tokenType, token, importAstCredentialCallback(callback))
        Timber.d(LOG_TAG + " importAstCredential syncResult: code_" + result.code + ", message_" + result.message)
        return result
    }

    /**
     * VTKTを保存する。
     *
     * @param data 保存データ
     * @return Resultコード。 Nonnull
     */
    fun saveVTKT(data: String): auIdLoginLOLa.Result {
        // Only the status of sendMessage is logged, never the data being stored.
        val result = auIdLoginLOLa.sendMessage(data)
        Timber.d(LOG_TAG + " saveVTKT syncResult: code_" + result.code + ", message_" + result.message)
        return result
    }

    /**
     * VTKTを取得する。
     *
     * @return 取得データ
     */
    fun loadVTKT(): auIdLoginLOLa.SecureString {
        // The returned SecureString carries both a status Result and a value. Check the status
        // code and isNoData separately, because a null or empty value counts as no data.
        val secureString = auIdLoginLOLa.getSecureValue()
        // Only the status in secureString.result is logged, never the stored value.
        Timber.d(
            LOG_TAG + " loadVTKT syncResult: code_" + secureString.result.code + ", message_" + secureString.result.message
        )
        return secureString
    }

    /**
     * 取得データがないかを示す。
     *
     * @return true:データがない
     */
    val auIdLoginLOLa.SecureString.isNoData: Boolean
        get() = value.isNullOrEmpty()

    /**
     * 保持データを削除する。
     *
     * @return true:成功(code=0), false:失敗
     */
    fun clearAll(): Boolean {
        Timber.d(LOG_TAG + " clearAll")
        // Converts deleteData's Result to a Boolean: code 0 gives true, and anything else,
        // including code 6 when the library throws IllegalStateException, gives false.
        val clearResult = deleteData()
        Timber.d(LOG_TAG + " clearAll clearResult: code_" + clearResult.code + ", message_" + clearResult.message)

        return clearResult.code == 0
    }

    /**
     * フォアグラウンドの認証画面表示処理をキャンセルする。
     *
     * @return Resultコード。 Nonnull
     */
    fun cancelInForeground(): auIdLoginLOLa.Result {
        try {
            val lolaInternal = auIdLoginLOLa.instance
            // The flag check and Command.cancelAuthentication() run under the lock on auIdLoginLOLa.instance, so code that
            // locks the same object sees them as one step.
            return synchronized(lolaInternal) {
                if (!lolaInternal.initialized) {
                    throw IllegalStateException("auIdLoginLola is not initialized")
                }
                // The Result of cancelAuthentication is the value of the synchronized block and is
                // returned as-is.
                Command.cancelAuthentication()
            }
        } catch (ex: IllegalStateException) {
            // Callers never see the exception. Both the exception thrown above and one from
            // Command.cancelAuthentication() become a code 6 Result.
            return getLOLaUnsupportedException(ex);
        }
    }

    /**
     * au ID保持データを無効化する。
     *
     * @return Resultコード。 Nonnull
     */
    fun deleteData(): auIdLoginLOLa.Result {
        try {
            // Only IllegalStateException is converted into a code 6 Result. Any other exception
            // from clearLocalData reaches the caller.
            return auIdLoginLOLa.clearLocalData()
        } catch (ex: IllegalStateException) {
            return getLOLaUnsupportedException(ex)
        }
    }

    /**
     * ログ出力用にトークン値を伏せる(null・空の場合はそのまま出力する)。
     */
    private fun maskToken(token: String?): String {
        // Logs show only whether a token was present. A null token prints "null", an empty one
        // prints "", and any other value prints "***".
        return if (token.isNullOrEmpty()) token.toString() else "***"
    }

    /**
     * 認証情報取得処理結果のコールバックインタフェース。
     */
    private fun getAuthTokenCallback(callback: Callback): auIdLoginLOLa.AuthTokenCallback {
        return object : auIdLoginLOLa.AuthTokenCallback {

            /**
             * Reached when the library reports success. The Callback sees success only if
             * bravovelUrl is non-empty, otherwise it gets a locally built failure.
             */
            override fun onSuccess(
                accessToken: String?,
                expiresIn: Long,
                idToken: String?,
                bravovelToken: String?,
                bravovelUrl: String?
            ) {
                Timber.d("getAuthTokenCallback onSuccess")
                Timber.d("getAuthTokenCallback accessToken_${maskToken(accessToken)}")
                Timber.d("getAuthTokenCallback expiresIn_${expiresIn},")
                Timber.d("getAuthTokenCallback idToken_${maskToken(idToken)}")
                Timber.d("getAuthTokenCallback bravovelToken_${maskToken(bravovelToken)}")
                // bravovelUrl is logged unmasked, unlike the three tokens above.
                Timber.d("getAuthTokenCallback bravovelUrl_${bravovelUrl}")
                // The take-over flag is saved before the URL check. It is therefore set to true
                // even when this success becomes a NEED_RE_LOGIN failure below.
                LOLaComponent().saveCompletedTakeOverFlg(true)
                // A success without bravovelUrl counts as a failure. The Result carries NEED_RE_LOGIN
                // with an empty message.
                if (bravovelUrl == null || bravovelUrl.isEmpty()) {
                    Timber.d("getAuthTokenCallback bravoVelUrl is null or empty")
                    callback.onFailure(
                        LOLaApiType.GET_AUTH_TOKEN,
                        createErrorResult(LOLaResultCode.NEED_RE_LOGIN.value)
                    )
                } else
                    callback.onSuccess(bravovelUrl)
            }

            /**
             * A null asyncResult is dropped, so the caller's Callback receives neither onSuccess
             * nor onFailure for that request.
             */
            override fun onFailure(asyncResult: auIdLoginLOLa.Result?) {
                if (asyncResult != null) {
                    Timber.d("getAuthTokenCallback onFailure asyncResult: code_${asyncResult.code}, message_${asyncResult.message}")
                    callback.onFailure(LOLaApiType.GET_AUTH_TOKEN, asyncResult)
                }
            }
        }
    }

    /**
     * 認証画面表示処理結果のコールバックインタフェース。
     */
    private fun requestAuthenticationCallback(callback: Callback): auIdLoginLOLa.OidcCallback {
        return object : auIdLoginLOLa.OidcCallback {
            override fun onSuccess(uri: Uri?) {
                Timber.d("requestAuthenticationCallback onSuccess url_${uri}")
                // The uri is only logged. Callback.onSuccess always gets null on the
                // authentication paths, so implementations must accept a null bravovelUrl.
                callback.onSuccess(null)
            }

            /**
             * Failures on the plain OIDC path are tagged REQUEST_AUTHENTICATION. As with the token
             * adapters, a null asyncResult never reaches the Callback.
             */
            override fun onFailure(asyncResult: auIdLoginLOLa.Result?) {
                if (asyncResult != null) {
                    Timber.d("requestAuthenticationCallback onFailure asyncResult: code_${asyncResult.code}, message_${asyncResult.message}")
                    callback.onFailure(LOLaApiType.REQUEST_AUTHENTICATION, asyncResult)
                }

            }
        }
    }

    /**
     * 認証画面表示処理結果のコールバックインタフェース。(カスタムURL指定時)
     */
    private fun requestAuthenticationWithCustomUrlCallback(callback: Callback): auIdLoginLOLa.OidcCallback {
        return object : auIdLoginLOLa.OidcCallback {
            override fun onSuccess(uri: Uri?) {
                Timber.d("requestAuthenticationWithCustomUrlCallback onSuccess url_${uri}")
                callback.onSuccess(null)
            }

            override fun onFailure(asyncResult: auIdLoginLOLa.Result?) {
                if (asyncResult != null) {
                    Timber.d("requestAuthenticationWithCustomUrlCallback onFailure asyncResult: code_${asyncResult.code}, message_${asyncResult.message}")
                    // Tagged REQUEST_AUTHENTICATION_WITH_CUSTOM_URL, so a caller can tell which of
                    // the two login paths failed.
                    callback.onFailure(LOLaApiType.REQUEST_AUTHENTICATION_WITH_CUSTOM_URL, asyncResult)
                }
            }
        }
    }

    /**
     * 他Kitのクレデンシャルデータ取り込み結果のコールバックインタフェース。
     */
    private fun importAstCredentialCallback(callback: Callback): auIdLoginLOLa.AuthTokenCallback {
        return object : auIdLoginLOLa.AuthTokenCallback {
            override fun onSuccess(
                accessToken: String?,
                expiresIn: Long,
                idToken: String?,
                bravovelToken: String?,
                bravovelUrl: String?
            ) {
                Timber.d("importAstCredentialCallback onSuccess")
                Timber.d("importAstCredentialCallback accessToken_${maskToken(accessToken)}")
                Timber.d("importAstCredentialCallback expiresIn_${expiresIn},")
                Timber.d("importAstCredentialCallback idToken_${maskToken(idToken)}")
                Timber.d("importAstCredentialCallback bravovelToken_${maskToken(bravovelToken)}")
                Timber.d("importAstCredentialCallback bravovelUrl_${bravovelUrl}")
                // Like getAuthTokenCallback, this sets the take-over flag before checking the URL.
                // isNullOrEmpty is the same test as the explicit null-or-empty check there.
                LOLaComponent().saveCompletedTakeOverFlg(true)
                if (bravovelUrl.isNullOrEmpty()) {
                    Timber.d("importAstCredentialCallback bravoVelUrl is null or empty")
                    callback.onFailure(
                        LOLaApiType.IMPORT_AST_CREDENTIAL,
                        createErrorResult(LOLaResultCode.NEED_RE_LOGIN.value)
                    )
                } else
                    callback.onSuccess(bravovelUrl)
            }

            override fun onFailure(asyncResult: auIdLoginLOLa.Result?) {
                if (asyncResult != null) {
                    Timber.d("importAstCredentialCallback onFailure asyncResult: code_${asyncResult.code}, message_${asyncResult.message}")
                    callback.onFailure(LOLaApiType.IMPORT_AST_CREDENTIAL, asyncResult)
                }
            }
        }
    }

    /**
     * 認証情報更新処理結果のコールバックインタフェース。
     */
    private fun refreshTokenCallback(callback: Callback): auIdLoginLOLa.AuthTokenCallback {
        return object : auIdLoginLOLa.AuthTokenCallback {

            override fun onSuccess(
                accessToken: String?,
                expiresIn: Long,
                idToken: String?,
                bravovelToken: String?,
                bravovelUrl: String?
            ) {
                Timber.d("refreshTokenCallback onSuccess")
                Timber.d("refreshTokenCallback accessToken_${maskToken(accessToken)}")
                Timber.d("refreshTokenCallback expiresIn_${expiresIn},")
                Timber.d("refreshTokenCallback idToken_${maskToken(idToken)}")
                Timber.d("refreshTokenCallback bravovelToken_${maskToken(bravovelToken)}")
                Timber.d("refreshTokenCallback bravovelUrl_${bravovelUrl}")
                // A missing URL becomes NEED_RE_LOGIN tagged REFRESH_AUTH_TOKEN. This is the only
                // token adapter that leaves the take-over flag untouched.
                if (bravovelUrl == null || bravovelUrl.isEmpty()) {
                    Timber.d("refreshTokenCallback bravoVelUrl is null or empty")
                    callback.onFailure(
                        LOLaApiType.REFRESH_AUTH_TOKEN,
                        createErrorResult(LOLaResultCode.NEED_RE_LOGIN.value)
                    )
                } else
                    callback.onSuccess(bravovelUrl)

            }

            override fun onFailure(asyncResult: auIdLoginLOLa.Result?) {
                if (asyncResult != null) {
                    Timber.d("refreshTokenCallback onFailure asyncResult: code_${asyncResult.code}, message_${asyncResult.message}")
                    callback.onFailure(LOLaApiType.REFRESH_AUTH_TOKEN, asyncResult)
                }
            }
        }
    }

    /**
     * 認証画面表示処理を行う。
     */
    private fun requestAuthentication(
        activity: Activity, oidcParam: auIdLoginLOLa.OidcParam?, callback: Callback
    ): auIdLoginLOLa.Result {
        // oidcParam may be null when paramForLolaLogin was unset. It is passed through to
        // startOidcLogin without any default.
        val result = auIdLoginLOLa.instance
            .startOidcLogin(activity, oidcParam, requestAuthenticationCallback(callback))
        Timber.d(LOG_TAG + " requestAuthentication syncResult: code_" + result.code + ", message_" + result.message)

        return result;
    }


    /**
     * 認証画面表示処理を行う。(カスタムURL指定時)
     */
    private fun requestAuthenticationWithCustomUrl(
        activity: Activity,
        oidcParam: auIdLoginLOLa.OidcParam?,
        customUrl: String,
        callback: Callback
    ): auIdLoginLOLa.Result {
        // Same flow as requestAuthentication, except that customUrl is also handed to
        // startAuthentication and the custom-URL adapter reports the outcome.
        val result = auIdLoginLOLa.instance.startAuthentication(
            activity, oidcParam, customUrl, requestAuthenticationWithCustomUrlCallback(callback)
        )
        Timber.d(LOG_TAG + " requestAuthenticationWithCustomUrl syncResult: code_" + result.code + ", message_" + result.message)
        return result
    }

    /**
     * As a member extension, this is callable only where LOLaHelper is in scope, such as inside
     * this object or within with(LOLaHelper). Only NO_ERROR counts as success.
     */
    fun auIdLoginLOLa.Result.isSuccess(): Boolean {
        return code == LOLaResultCode.NO_ERROR.value
    }

    fun loadLoginImageButton(): auIdLoginLOLa.ImageButton? {
        // May return null, so callers must handle a missing button.
        return auIdLoginLOLa.instance.getButton()
    }

    /**
     * VTKTを再取得する。有効時はWebView画面で更新し、無効時はアプリへ通知する。
     */
    fun reacquisitionOfVTKT(activity: Activity) {
        // isEnable is read at call time, so changing it affects the next reacquisition and not one
        // already started.
        if (isEnable)
            VTKTHelper.startUpdateVTKTWebViewActivity(activity)
        else
            AuPayFacade.sendRefreshVtktToApp()
    }

    /**
     * LOLaのコールバックを受け取るインターフェース
     */
    interface Callback {
        /**
         * 成功時のコールバック
         */
        fun onSuccess(bravovelUrl: String?)

        /**
         * result is either the library's asynchronous Result or one built here, such as
         * NEED_RE_LOGIN with an empty message when a success lacked bravovelUrl.
         */
        fun onFailure(lolaApiType: LOLaApiType, result: auIdLoginLOLa.Result)

    }

    /**
     * param is the query fragment that createNewMemberRegistrationUrl appends after '&'.
     */
    enum class NewMemberRegistrationType(val param: String) {
        MAIL_ADDRESS("srv=0")
    }


    fun createNewMemberRegistrationUrl(context: Context, registrationType: NewMemberRegistrationType): String {
        val urlBase = context.getString(R.string.jp_bravovel_aupay_new_member_registration_url)
        // The parts are joined with '&', so the URL is well-formed only if the base string already
        // contains a query part. For MAIL_ADDRESS the appended tail is "&srv=0".
        return urlBase + "&" + registrationType.param
    }
}
