/*
 * Connects the app to an external payment SDK. Construction starts the SDK with a callback that
 * turns its messages into a pending dialogType for callers to read. resolveDeepLink returns null
 * unless the SDK is enabled by saved preferences and Remote Config. When enabled, it passes
 * through direct links that carry a cid, or unwraps an auwallet-scheme link embedded in a query
 * parameter of two known hosts. isLineEligible saves a "-1" marker for other line types, so later
 * checks return false at once.
 */
package com.lanretix.pass.launcher.pay

import android.app.Application
import android.net.Uri
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.pass.launcher.activity.AuPayDialogActivity.DialogType
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject
import javax.inject.Singleton
import jp.bravovel.aupay.util.AuPayFacade

@Singleton
class AuPayManager @Inject constructor(
    val application: Application,
    val appPreferences: AppPreferences,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    val cookieManager: AppCookieManager
) {
    var dialogType: DialogType? = null
    var pendingMessage: String? = null
    init {

        // Runs at construction, so the SDK starts as soon as this singleton is first created.
        AuPayFacade.initSDK(application, object : AuPayFacade.AuPayCallback {
            override fun handleMessage(message: AuPayFacade.AuPayMessage) {
                // Messages not listed below leave dialogType at its previous value.
                when(message){
                    AuPayFacade.AuPayMessage.MSG_LOGOUT_BY_USER_ACTION -> {
                        dialogType = DialogType.CONFIRM_LOGOUT
                    }
                    AuPayFacade.AuPayMessage.MSG_REQUEST_LOG_OUT -> {
                        dialogType = DialogType.RE_LOGIN
                    }
                    AuPayFacade.AuPayMessage.MSG_REQUIRED_UPDATE_SDK,
                    AuPayFacade.AuPayMessage.MSG_UNAVAILABLE_SDK -> {
                        dialogType = DialogType.REQUIRED_UPDATE
                    }
                    else -> {

                    }
                }
            }

            // Instead of refreshing the token, it stops the SDK and queues a re-login dialog.
            override fun refreshAuthToken(retryHandler: AuPayFacade.RetryHandler){
                AuPayFacade.stopSDK()
                dialogType = DialogType.RE_LOGIN
            }
        }, true)
    }

    fun resolveDeepLink(deepLink: String?): String? {
        // Returns before any parsing when the input is null or the SDK is switched off.
        if (deepLink == null || !isAuPaySdkEnabled()) {
            return null
        }
        val uri = Uri.parse(deepLink)

        // pdl1: aupay.bravovel.jp/?cid=
        when {
            // A direct aupay.bravovel.jp link with a cid parameter is returned unchanged.
            uri.host == "aupay.bravovel.jp" && uri.queryParameterNames.contains("cid") -> {
                // The caller gets the original string unchanged, not a rebuilt URI.
                return deepLink
            }
        }
        // pdl2: adjust のリンクに埋め込まれた deeplink
        when (uri.host) {
            "qjec.adj.st" -> {
                // Each branch yields the embedded link as the value passed to let. A missing
                // parameter returns null from the whole function.
                uri.getQueryParameter("adjust_deeplink") ?: return null
            }
            "app.adjust.com" -> {
                uri.getQueryParameter("deep_link")?: return null
            }
            else ->{
                return null
            }
        }.let { adDeepLink ->
            val linkUri = Uri.parse(adDeepLink)
            when(linkUri.scheme){
                "auwallet" ->{
                    val host = linkUri.authority ?: ""
                    val path = linkUri.path ?: ""
                    val query = linkUri.query?.takeIf { it.isNotEmpty() }?.let { "?$it" } ?: ""
                    return "$host$path$query"
                }
            }
        }
        return null
    }

    /**
     * 回線種別による対象判定
     *
     * 保存値が既にある場合は対象外。
     * au / UQ 以外の回線の場合は "-1" と現在時刻を保存して対象外とする。
     * @return au / UQ 回線で、保存値がなければ true
     */
    fun isLineEligible(): Boolean {
        // Any saved value, including the "-1" marker, makes the line ineligible, so the line check
        // runs at most once.
        if (appPreferences.getLastDeepLink() != null) {
            return false
        }

        val line = AppRepository.lineType
        if (!(line == LoginStatus.LineType.Au || line == LoginStatus.LineType.Uq)){
            // Saving "-1" together with the judgement time records the negative result for the
            // check above.
            appPreferences.setLastDeepLink("-1")
            appPreferences.setPhoneAuthJudgeTimestamp(System.currentTimeMillis())
            return false
        }

        return true
    }

    /**
     * AuPay SDK が有効かどうかを判定
     * 1. AppPreferences に保存されたバージョンがあり、その enable が "1" 以外 → 無効
     * 2. Firebase Remote Config の "au_pay_sdk_enable" が false → 無効
     * 3. どちらの条件にも当てはまらない場合 → 有効
     */
    fun isAuPaySdkEnabled(): Boolean{
        val savedAuPayVersion = appPreferences.getAuPaySdkVersion()

        // 条件1: AppPreferences の enable が "1" 以外
        val disabledByPrefs = savedAuPayVersion != null && savedAuPayVersion.enable != "1"
        // A saved version whose enable is not "1" overrides Remote Config. With no saved version,
        // Remote Config alone decides.
        if (disabledByPrefs) return false

        // 条件2: Firebase Remote Config の au_pay_sdk_enable == false
        val disabledByRemote = !Firebase.remoteConfig.getBoolean("au_pay_sdk_enable")

        return !disabledByRemote
    }

    companion object{
        /**
         * aupay.bravovel.jp の URL から cid パラメータを取り出す
         * @param url URL
         */
        fun extractCid(url: String): String?{
            val uri = Uri.parse(url)
            when(uri.host){
                "aupay.bravovel.jp" -> {
                    // For the matching host, this yields null when cid is absent. Every other host
                    // yields null below.
                    return uri.getQueryParameter("cid")
                }
            }
            return null
        }
    }
}
