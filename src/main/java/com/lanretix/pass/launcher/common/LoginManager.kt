/*
 * Signs the user in and out through the auIdLoginLOLa library and tears down every cached and
 * per-user state the app keeps. Login either refreshes an existing token or runs a full OIDC
 * authentication followed by a token request; the result is held in memory in secureDataRepository
 * and written out as JSON. Each LOLa callback step is bridged into a suspend call with
 * suspendCancellableCoroutine, and its errors are routed through handleAuthError, which may
 * restart authentication. Logout stops background work, clears stores and caches, resets analytics
 * user properties and A/B test state, and then asks principalManager to log out.
 */
package com.lanretix.pass.launcher.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.webkit.WebStorage
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.lanretix.android.lola.auIdLoginLOLa
import com.lanretix.pass.launcher.activity.LogoutActivity
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.pay.AuPayManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent
import com.lanretix.pass.launcher.x.app.principal.PrincipalManager
import com.lanretix.smartpass.abtesting.GlobalNavigationMenuAbTestManager
import com.lanretix.smartpass.abtesting.HomeGachaAbTestManager
import com.lanretix.smartpass.abtesting.HomeShelfSortAbTestManager
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.abtesting.WeeklyChanceAbTestManager
import com.lanretix.smartpass.auth.nazs.NazsStore
import com.lanretix.smartpass.auth.pazs.PazsStore
import com.lanretix.smartpass.coupon.CouponStatusCacheStore
import com.lanretix.smartpass.db.click.ClickManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.NaviTimeRepository
import com.lanretix.smartpass.repository.RhombusRepository
import com.lanretix.smartpass.wallet.WalletManager
import com.lanretix.smartpass.weather.WeatherManager
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class LoginManager @Inject constructor(
    private val application: Application,
    private val appPreferences: AppPreferences,
    private val naviTimeRepository: NaviTimeRepository,
    private val weatherManager: WeatherManager,
    private val walletManager: WalletManager,
    private val principalManager: PrincipalManager,
    private val lolaWrapper: LolaWrapper,
    private val nazsStore: NazsStore,
    private val pazsStore: PazsStore,
    private val auPayManager: AuPayManager,
    private val cookieManager: AppCookieManager,
    private val musicManager: MusicManager,
    private val couponStatusCacheStore: CouponStatusCacheStore,
    private val couponComponent: CouponComponent,
    private val reproManager: ReproManager,
    private val pontaPassBoostAbTestManager: PontaPassBoostAbTestManager,
    private val weeklyChanceAbTestManager: WeeklyChanceAbTestManager,
    private val homeShelfSortAbTestManager: HomeShelfSortAbTestManager,
    private val homeGachaAbTestManager: HomeGachaAbTestManager,
    private val globalNavigationMenuAbTestManager: GlobalNavigationMenuAbTestManager,
    private val clickManager: ClickManager,
    private val rhombusRepository: RhombusRepository,
) {
    /**
     * Resolved on first access only, so constructing this singleton does not touch the analytics
     * component.
     */
    private val analyticsComponentLazy = lazy { AnalyticsComponent.getInstance(application) }
    private val analyticsComponent: AnalyticsComponent get() = analyticsComponentLazy.value
    /**
     * Only used to write LOLa result codes and messages to the debug log.
     */
    private val logger = Dump()

    /**
     * Public and shared: isLoggedIn reads it, and login and clearSessionData are the only places
     * in this class that change it.
     */
    val secureDataRepository = SecureDataRepository()
    /**
     * SupervisorJob keeps one failing launch from cancelling the other launches in this scope.
     * Work launched here runs on the main dispatcher without the caller waiting for it.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Passes this manager into the analytics helper so the user-property setters below can receive
     * it through analytics.event.loginManager.
     */
    private val analytics = Analytics(this)

    init {
        // 保存済みのトークンを読み込む
        secureDataRepository.secureData = getSecureData()
    }

    /**
     * Both variants open LogoutActivity and differ only in the boolean passed to createIntent.
     */
    fun startLogoutScreen(activity: Activity) {
        activity.startActivity(LogoutActivity.createIntent(activity, true))
    }

    fun startLogoutScreenWithoutFlag(activity: Activity) {
        activity.startActivity(LogoutActivity.createIntent(activity, false))
    }

    /**
     * Wipes cookies, web storage, caches, preferences and analytics properties for the current
     * user. Cache clears that suspend are launched and not awaited, so they may still be running
     * when this method returns.
     */
    fun clearSessionData() {
        // clear app information
        cookieManager.clearAll()
        // Every origin's web storage is dropped, not only the login pages.
        WebStorage.getInstance().deleteAllData()
        // Launched rather than called because clearCache is a suspend function.
        coroutineScope.launch {
            walletManager.clearCache()
        }
        appPreferences.clearNoticeCache()

        // clear lola token
        val result = auIdLoginLOLa.sendMessage("")
        // The result is only logged. A failure here does not stop the rest of the clean-up.
        logLolaResult(result, "storeSecureString")
        // A nonzero code counts as failure. It is logged as a warning, and clearing continues.
        val deleteTokenResult = auIdLoginLOLa.clearLocalData()
        if (deleteTokenResult.code != 0) {
            LogUtil.w("LoginManager", "#ERROR# deleteToken : ${deleteTokenResult.code} : ${deleteTokenResult.message}")
        }

        // clear token
        secureDataRepository.secureData = null

        // Runs after secureData is set to null, so anything the property setter reads back from
        // this manager sees the cleared token.
        updateLoginStatus()

        // ***************** analytics *****************

        // ログイン状態ユーザープロパティ
        Analytics.Event.getFirebaseUserProperties(application)
            .setMembershipStatus(analytics.event.loginManager)
        // Fetched through getInstance directly rather than through analyticsComponentLazy. Both
        // calls pass the same application.
        AnalyticsComponent.getInstance(application).reproUserProperty
            .setDateMembershipJoin(analytics.event.loginManager)

        // ------- ユーザプロパティ更新_ログアウト時 -------
        //「Ponta加入日」を更新する。
        Analytics.Event.getFirebaseUserProperties(application)
            .setPPassJoinDate(analytics.event.loginManager)

        //「加入年月」を更新する。
        Analytics.Event.getFirebaseUserProperties(application)
            .setJoinYearMonth(analytics.event.loginManager)

        //「【サブ】選択中コースCP」を更新する。
        Analytics.Event.getFirebaseUserProperties(application)
            .setSelectCourseCouponId(analytics.event.loginManager)

        //「【REPRO用】選択中コースCP」を更新する。
        AnalyticsComponent.getInstance(application).reproUserProperty
            .setSelectedCourseCouponId(analytics.event.loginManager)

        //「ｳｲﾙｽﾌﾞﾛｯｸ利用フラグ」に「未利用」を送信する。
        analyticsComponent.firebaseUserProperty.setVirusblockUsedFlag("未利用")
        //「【REPRO用】ｳｲﾙｽﾌﾞﾛｯｸ利用フラグ」に「未利用」を送信する。
        analyticsComponent.reproUserProperty.setVirusblockUsedFlag("未利用")
        //「SMSコールブロック対策有無」に「未利用」を送信する。
        analyticsComponent.firebaseUserProperty.setSmsCallblockUsedFlag("未利用")
        //「【REPRO用】SMSコールブロック対策有無」に「未利用」を送信する。
        analyticsComponent.reproUserProperty.setSmsCallblockUsedFlag("未利用")
        // ------------------------------------------

        // プレイヤーの表示状態を初期化
        musicManager.setUiVisible(true)

        // ひし形を削除
        rhombusRepository.clearCache()

        // au Pay の情報を削除
        auPayManager.appPreferences.apply {
            // The stored deep link is reset to null and the phone authentication timestamp to 0,
            // so nothing from the previous user carries over.
            setLastDeepLink(null)
            setPhoneAuthJudgeTimestamp(0)
        }

        // 動画設定をリセット
        appPreferences.videoAutoPlay = false
        // Clears search history together with the video setting.
        appPreferences.clearSearchCache()

        // クーポン選択をリセット
        couponComponent.setSelectedWeeklyContentIds(setOf())
        // Weekly content and course selections are replaced with empty collections rather than
        // left unset.
        couponComponent.setSelectedPickableCourses(mapOf())

        // Headersリセット
        couponComponent.appPreferences.setHeaders(emptyMap())

        // Tab 0 is restored, recent items are dropped and the rating prompt flag is reset, so the
        // next user starts from defaults.
        appPreferences.tabIndex = 0
        appPreferences.recentItems = null
        appPreferences.isRatingShown = false

        // Each Firebase property set to "__remove" in this block has a matching key in one of the
        // reproManager.deleteUserProfile lists below. Keep the two sides in step when adding
        // properties.
        analyticsComponent.firebaseUserProperty.setStatePpassSignupRoute("__remove")
        // Each of these setters receives the literal value "__remove" instead of an empty or null
        // value.
        analyticsComponent.firebaseUserProperty.setPpassSignupRoute("__remove")
        analyticsComponent.firebaseUserProperty.setLawsonStoreCode(
            "__remove"
        )
        analyticsComponent.firebaseUserProperty.setFreeTrialStartDate(
            "__remove"
        )
        analyticsComponent.firebaseUserProperty.setFreeTrialEndDate(
            "__remove"
        )
        analyticsComponent.firebaseUserProperty.setPpassCancelDate(
            "__remove"
        )
        // deleteUserProfile is called once per key, with only the key as its argument.
        listOf(
            "state_ppass_signup_route",
            "ppass_signup_route",
            "lawson_store_code",
            "free_trial_start_date",
            "free_trial_end_date",
            "ppass_cancel_date",
        ).forEach { key ->
            reproManager.deleteUserProfile(
                key,
            )
        }
        // customer_type
        analyticsComponent.firebaseUserProperty.setCustomerType(
            "__remove"
        )
        // link_bbc
        analyticsComponent.firebaseUserProperty.setLinkBbc(
            "__remove"
        )
        // link_povo2
        analyticsComponent.firebaseUserProperty.setLinkPovo2(
            "__remove"
        )
        // price_code
        analyticsComponent.firebaseUserProperty.setPriceCode(
            "__remove"
        )

        // price_code2
        analyticsComponent.firebaseUserProperty.setPriceCode2(
            "__remove"
        )
        // link_povo1
        analyticsComponent.firebaseUserProperty.setLinkPovo1(
            "__remove"
        )
        // link_au
        analyticsComponent.firebaseUserProperty.setLinkAu(
            "__remove"
        )
        // link_uq
        analyticsComponent.firebaseUserProperty.setLinkUq(
            "__remove"
        )
        // link_open
        analyticsComponent.firebaseUserProperty.setLinkOpen(
            "__remove"
        )
        // price_code_groupid
        analyticsComponent.firebaseUserProperty.setPriceCodeGroupId(
            "__remove"
        )
        // Each key in this list is sent to reproManager.deleteUserProfile, one call per key.
        listOf(
            "customer_type",
            "link_bbc",
            "link_povo2",
            "price_code",
            "link_povo1",
            "link_au",
            "link_uq",
            "link_open",
            "price_code_groupid"
        ).forEach { key ->
            reproManager.deleteUserProfile(
                key,
            )
        }

        // payment_count_lawson
        analyticsComponent.firebaseUserProperty.setPaymentCountLawson("__remove")
        // payment_count_partner
        analyticsComponent.firebaseUserProperty.setPaymentCountPartner("__remove")
        // line_type_for_pointstep
        analyticsComponent.firebaseUserProperty.setLineTypeForPointstep("__remove")
        // Clears the Repro side of the three payment and point-step properties set just above.
        listOf(
            "payment_count_lawson",
            "payment_count_partner",
            "line_type_for_pointstep"
        ).forEach { key ->
            reproManager.deleteUserProfile(
                key
            )
        }

        // Repro data kept in preferences is cleared after the profile keys are deleted.
        appPreferences.clearReproData()

        coroutineScope.launch {
            // Launched because reset suspends. Its completion is not awaited.
            clickManager.reset()
        }

        // Ponta Pass ターゲティンググループ番号
        analyticsComponent.firebaseUserProperty.setPpassTargetGroupNum("__remove")
        // Deleted directly because this is a single key, not part of a list.
        reproManager.deleteUserProfile("ppass_targetgroup_num")

        // ▼▼▼🟥 アンケート回答状態の初期化 ▼▼▼
        appPreferences.isSurveyAnswered = false
        // ▲▲▲🟥 アンケート回答状態の初期化 ▲▲▲

        // ▼▼▼🟥 無料トライアルフラグの初期化 ▼▼▼
        analyticsComponent.firebaseUserProperty.removeIsFreeTrial("__remove")
        // ▲▲▲🟥 無料トライアルフラグの初期化 ▲▲▲

        // ▼▼▼🟥 ウィジェット表示　初期化 ▼▼▼
        appPreferences.widgetVisible = false
        // ▲▲▲🟥 ウィジェット表示　初期化 ▲▲▲

        // ▼▼▼🟥 ホーム画面作品並び順　初期化 ▼▼▼
        analyticsComponent.firebaseUserProperty.setHomeSortType("__remove")
        // The sort type and sort order are both removed so the home screen has no stored ordering
        // left.
        analyticsComponent.firebaseUserProperty.setHomeSortOrder("__remove")
        // ▲▲▲🟥 ホーム画面作品並び順　初期化 ▲▲▲
    }

    /**
     * Prefixes the log line with the operation name followed by a colon.
     */
    private fun logLolaResult(result: auIdLoginLOLa.Result, item: String) {
        logger.lolaResult("LoginManager", "$item:", result)
    }

    /**
     * Outcome of login, refreshAuthToken and the private authentication path. Success carries
     * token data, Error carries LolaErrorInfo.
     */
    sealed interface AuthResult {
        data class Success(val data: LolaTokenData) : AuthResult
        data class Error(val error: LolaErrorInfo) : AuthResult
    }

    /**
     * Runs the OIDC login and then the token request, suspending until each callback answers.
     * Errors from either step go through handleAuthError, which can call back into this method.
     */
    private suspend fun requestAuthentication(activity: Activity): AuthResult {
        // 認証
        val authenticationResult = suspendCancellableCoroutine<LolaAuthenticationResult> { cont ->
            val callback = RequestAuthenticationCallback(cont, lolaWrapper)
            // The nonce and state are fixed strings, sent the same on every login.
            val oidcParam = auIdLoginLOLa.OidcParam().apply {
                nonce = "svc=reghide latte_param=srv%3DPP"
                state = "openid user_opo_service"
            }
            // The return value reports whether the start call was accepted. The real outcome
            // arrives later through the callback, which resumes the continuation.
            val param = auIdLoginLOLa.instance.startOidcLogin(activity, oidcParam, callback)
            // A non-null handling type means startOidcLogin already failed synchronously. The
            // continuation is then resumed at once with an Error, and no callback result is
            // awaited.
            val handlingType = LolaWrapper.mapErrorToHandlingType(lolaWrapper, param)
            handlingType?.let {
                cont.resume(
                    LolaAuthenticationResult.Error(
                        code = param.code,
                        message = param.message,
                        handlingType = handlingType,
                    )
                )
            }
            // Registers the handler that runs if the caller's coroutine is cancelled while waiting
            // for the callback.
            cont.invokeOnCancellation(RequestAuthenticationCancelHandler)
        }

        when (authenticationResult) {
            is LolaAuthenticationResult.Error -> {
                // Each failure path passes a different first argument to EventAction: 1 here, 0
                // after a failed token request, and 2 after a failed refresh.
                analytics.ct.runWithFirebaseEvent(application, EventAction(1, authenticationResult.message, authenticationResult.code))
                return handleAuthError(
                    activity,
                    authenticationResult.code,
                    authenticationResult.message,
                    authenticationResult.handlingType
                )
            }
            // A successful authentication carries no data, so control falls through to the token
            // request.
            LolaAuthenticationResult.Success -> {}
        }

        // トークン取得
        val tokenResult = suspendCancellableCoroutine<LolaTokenResult> { cont ->
            val param = auIdLoginLOLa.requestAuthToken(GetAuthTokenCallback(cont, lolaWrapper))
            // Same synchronous-failure check as in the authentication step, applied to
            // requestAuthToken.
            val handlingType = LolaWrapper.mapErrorToHandlingType(lolaWrapper, param)
            handlingType?.let {
                cont.resume(
                    LolaTokenResult.Error(
                        code = param.code,
                        message = param.message,
                        handlingType = handlingType,
                    )
                )
            }
            cont.invokeOnCancellation(GetAuthTokenCancelHandler)
        }

        // Only this path clears web storage on success. The refresh path does not.
        return when (tokenResult) {
            is LolaTokenResult.Error -> {
                analytics.ct.runWithFirebaseEvent(application, EventAction(0, tokenResult.message, tokenResult.code))
                return handleAuthError(
                    activity,
                    tokenResult.code,
                    tokenResult.message,
                    tokenResult.handlingType
                )
            }
            is LolaTokenResult.Success -> {
                // WebViewのデータを削除しておく
                WebStorage.getInstance().deleteAllData()
                // The token data is returned without being saved here. login stores it.
                AuthResult.Success(tokenResult.data)
            }
        }
    }

    /**
     * Asks LOLa for a refreshed token. On failure handleAuthError may fall back to a full
     * requestAuthentication, so a refresh can still show the login screen.
     */
    suspend fun refreshAuthToken(activity: Activity): AuthResult {
        val refreshTokenResult = suspendCancellableCoroutine<LolaTokenResult> { cont ->
            val param = auIdLoginLOLa.requestRefreshedToken(RefreshAuthTokenCallback(cont, lolaWrapper))
            // Same pattern as the other steps: a non-null handling type resumes immediately with
            // an Error built from param.
            val handlingType = LolaWrapper.mapErrorToHandlingType(lolaWrapper, param)
            handlingType?.let {
                cont.resume(
                    LolaTokenResult.Error(
                        code = param.code,
                        message = param.message,
                        handlingType = handlingType,
                    )
                )
            }
            cont.invokeOnCancellation(RefreshAuthTokenCancelHandler)
        }

        return when (refreshTokenResult) {
            is LolaTokenResult.Error -> {
                analytics.ct.runWithFirebaseEvent(application, EventAction(2, refreshTokenResult.message, refreshTokenResult.code))
                return handleAuthError(
                    activity,
                    refreshTokenResult.code,
                    refreshTokenResult.message,
                    refreshTokenResult.handlingType
                )
            }
            is LolaTokenResult.Success -> AuthResult.Success(refreshTokenResult.data)
        }
    }

    /**
     * Turns a LOLa error into a result. DeleteData and Authentication retry by running
     * requestAuthentication again, which suspends for a new login. The other cases return
     * AuthResult.Error without retrying.
     */
    private suspend fun handleAuthError(activity: Activity, code: Int, message: String, handlingType: HandlingType): AuthResult {
        return when (handlingType) {
            // Local LOLa data is cleared before re-authenticating. A failure to clear is only
            // logged, and authentication still starts.
            HandlingType.DeleteData -> {
                val deleteTokenResult = auIdLoginLOLa.clearLocalData()
                if (deleteTokenResult.code != 0) {
                    LogUtil.w("LoginManager", "#ERROR# deleteToken : ${deleteTokenResult.code} : ${deleteTokenResult.message}")
                }
                requestAuthentication(activity)
            }
            HandlingType.Authentication -> {
                requestAuthentication(activity)
            }
            HandlingType.DisplayText -> {
                AuthResult.Error(
                    if (message == "操作がキャンセルされました") {
                        // A DisplayText error is reported as Cancel only when the message is
                        // exactly this string. Any other text becomes a displayable Error.
                        LolaErrorInfo.Cancel
                    } else {
                        LolaErrorInfo.Error(code, message, true)
                    }
                )
            }
            // Cancel and Other never retry. Other drops the message and passes false where
            // DisplayText passes true.
            HandlingType.Cancel -> {
                AuthResult.Error(LolaErrorInfo.Cancel)
            }
            HandlingType.Other -> {
                AuthResult.Error(LolaErrorInfo.Error(code, null, false))
            }
        }
    }

    /**
     * Reads the stored secure string and parses it into SecureData. A nonzero result code or a
     * parse failure both give null, which isLoggedIn treats as logged out.
     */
    private fun getSecureData(): SecureData? {
        val secureString = auIdLoginLOLa.getSecureValue()
        logLolaResult(secureString.result, "getSecureString")
        return when (secureString.result.code) {
            // Parsing uses the same GSON instance that login uses to write the value.
            0 -> try {
                val secureData = SecureData.GSON.fromJson(secureString.value, SecureData::class.java)
                secureData
            } catch (e: Throwable) {
                // Any Throwable, not only JSON syntax errors, leads to null instead of crashing
                // the injected singleton.
                null
            }
            else -> null
        }
    }

    /**
     * Also called from clearSessionData. The only thing it does is push the login-status user
     * property.
     */
    fun updateLoginStatus() {
        // ***************** analytics *****************
        // ログイン状態ユーザープロパティ
        Analytics.Event.getFirebaseUserProperties(application).setLoginStatus(analytics.event.loginManager)
    }

    /**
     * The order matters here. Background workers are cancelled and vtkt is read before
     * clearSessionData runs cookieManager.clearAll, and principalManager.logout runs only after
     * the local session is gone.
     */
    fun logout() {
        // ワーカーを強制停止
        WorkManager.getInstance(application).cancelUniqueWork("Nazs")
        // Cancels the unique work named Pazs, in addition to Nazs, before clearing the matching
        // stores.
        WorkManager.getInstance(application).cancelUniqueWork("Pazs")
        // The two stores are cleared one after the other inside a single launched coroutine.
        coroutineScope.launch {
            nazsStore.clear()
            pazsStore.clear()
        }

        // Skipped entirely when there is no vtkt. The value is captured here, so the launched call
        // still gets it after cookies are cleared.
        cookieManager.getVtkt()?.let {
            coroutineScope.launch {
                naviTimeRepository.fetchNaviTimeStation(it)
            }
            // Called synchronously, unlike the station fetch just above.
            weatherManager.deleteDeviceToken(it)
        }

        // Coupon status cache clearing is launched and not awaited.
        coroutineScope.launch {
            couponStatusCacheStore.clearAllCache()
        }

        // ログイン済みの情報を削除
        clearSessionData()

        principalManager.logout()

        // 各ABテストの同期状態を破棄
        pontaPassBoostAbTestManager.apply {
            // Each A/B manager is reset to its default values only if it was marked synced.
            // isSynced is then set to false so it syncs again for the next user.
            if (isSynced) {
                homeAbValue = ""
                couponAbValue = ""
                isSynced = false
            }
        }

        weeklyChanceAbTestManager.apply {
            if (this.isSynced) {
                this.weeklyChanceEnabled = false
                this.isSynced = false
            }
        }

        homeShelfSortAbTestManager.apply {
            if (isSynced) {
                sortEnabled = false
                isSynced = false
            }
        }

        homeGachaAbTestManager.apply {
            if (isSynced) {
                enabled = false
                isSynced = false
            }
        }

        globalNavigationMenuAbTestManager.apply {
            if (isSynced) {
                // The default UI pattern restored on logout is BOOK_BG_ENABLE.
                uiPattern = GlobalNavigationMenuAbTestManager.UiPattern.BOOK_BG_ENABLE
                isSynced = false
            }
        }
    }

    /**
     * Both conditions must hold: a non-empty vtkt cookie and a token in memory. A stored token
     * with no cookie, or the reverse, counts as logged out.
     */
    fun isLoggedIn() = !cookieManager.getVtkt().isNullOrEmpty() && secureDataRepository.secureData != null

    fun isLoggedOut() = !isLoggedIn()

    /**
     * Chooses the refresh or full path, then keeps a successful token in memory and persists it.
     * On error nothing is stored, and the error result is returned unchanged.
     */
    suspend fun login(activity: Activity): AuthResult {
        // A true result from auIdLoginLOLa.hasRefreshToken() takes the refresh path. Otherwise the full
        // authentication runs.
        val authResult = if (auIdLoginLOLa.hasRefreshToken()) {
            refreshAuthToken(activity)
        } else {
            requestAuthentication(activity)
        }

        if (authResult is AuthResult.Success) {
            val position = authResult.data
            val secureData = SecureData(
                accessToken = position.accessToken,
                expiresIn = position.expiresIn,
                idToken = position.idToken,
                bravovelToken = position.bravovelToken
            )

            // Updated before persistence, so isLoggedIn reflects the new token even if storing it
            // fails.
            secureDataRepository.secureData = secureData

            // 取得したトークンを保存
            val value = SecureData.GSON.toJson(secureData) ?: ""
            // The storage result is only logged. A failed store leaves the in-memory token in
            // place but means it will not be reloaded at the next start.
            val result = auIdLoginLOLa.sendMessage(value)
            logLolaResult(result, "storeSecureString")
        }

        return authResult
    }

    /**
     * Writes a LOLa result at debug level as "prefix code : message".
     */
    private class Dump {
        fun lolaResult(tag: String, prefix: String, result: auIdLoginLOLa.Result) {
            LogUtil.d(tag, "$prefix ${result.code} : ${result.message}")
        }
    }

    /**
     * A mutable holder, so other components can read the current token through LoginManager.
     */
    class SecureDataRepository {
        var secureData: SecureData? = null
    }

    companion object

    /**
     * Token set persisted as JSON under snake_case keys. publishedTime defaults to the
     * construction time in milliseconds and is serialized too, so expiry can be checked after the
     * data is reloaded.
     */
    data class SecureData(
        @SerializedName("access_token") private val accessToken: String?,
        @SerializedName("expires_in") private val expiresIn: Long, // sec
        @SerializedName("id_token") private val idToken: String?,
        @SerializedName("bravovel_token") private val bravovelToken: String?,
        @SerializedName("publishedTime") private val publishedTime: Long = Date().time, // msec
    ) {
        fun getAccessToken() = accessToken

        fun getBravovelToken() = bravovelToken

        fun getIdToken() = idToken

        /**
         * expiresIn is in seconds and is scaled to milliseconds. For example, publishedTime
         * 1_000_000 with expiresIn 3600 expires at 4_600_000, and a clock reading equal to that
         * already counts as expired.
         */
        val isExpired: Boolean get() = (publishedTime + expiresIn * 1000) <= System.currentTimeMillis()

        override fun toString(): String {
            return "SecureData(accessToken=$accessToken, expiresIn=$expiresIn, idToken=$idToken, bravovelToken=$bravovelToken, publishedTime=$publishedTime)"
        }

        companion object {
            /**
             * Pretty printing makes the stored JSON multi-line. Parsing accepts it the same way.
             */
            val GSON: Gson = GsonBuilder().setPrettyPrinting().create()
        }
    }

    /**
     * Groups the analytics helpers: ct for Firebase events and event for user-property access.
     */
    private class Analytics(loginManager: LoginManager) {

        val ct = Ct()

        val event = Event(loginManager)

        class Ct {

            // Hands the component's firebaseEvent to exec as Any and discards whatever exec
            // returns. The EventAction instances above are passed in as exec.
            fun runWithFirebaseEvent(application: Application, exec: (Any) -> Any?) {
                exec.invoke(
                    AnalyticsComponent.getInstance(application).firebaseEvent
                )
            }
        }

        /**
         * Holds the LoginManager that the user-property setters receive as their argument.
         */
        class Event(val loginManager: LoginManager) {

            companion object {
                /**
                 * Looks up the component on each call rather than caching it.
                 */
                fun getFirebaseUserProperties(context: Context): FirebaseAnalyticsUserPropertyComponent =
                    AnalyticsComponent.getInstance(context).firebaseUserProperty
            }
        }
    }
}
