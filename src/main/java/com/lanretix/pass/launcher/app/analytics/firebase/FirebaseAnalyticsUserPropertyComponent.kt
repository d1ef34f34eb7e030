/*
 * Pushes user properties for analytics to a FirebaseAnalyticsRepository, one property per call.
 * Each public setter builds or looks up a value and wraps the assignment in a block that send
 * hands to the repository's sendSetting on a background coroutine. Values come from arguments,
 * LoginManager, the shared AppRepository state, device location and notification settings, or the
 * JackComponent theme. Each send is its own coroutine, so callers get no result and no ordering
 * between properties; only setLivelyCpName returns the value it sent.
 */
package com.lanretix.pass.launcher.app.analytics.firebase

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.jack.JackComponent
import com.lanretix.smartpass.auth.toTargetLine
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.core.model.TargetLine
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class FirebaseAnalyticsUserPropertyComponent(
    private val repository: FirebaseAnalyticsRepository,
) {
    /**
     * SupervisorJob keeps one failed sendSetting from cancelling the scope, so later sends still
     * run. Each launch on Dispatchers.IO may run in parallel, so two calls are not guaranteed to
     * reach the repository in call order.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Created on first use and then reused by setLastAccessedDTime; the output uses the device's
     * default time zone, because Locale.JAPAN sets only the locale.
     */
    private val defaultDateFormatter by lazy {
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
            Locale.JAPAN,
        )
    }

    fun setPpassTargetGroupNum(ppassTargetgroupNum: String) = send { this.ppassTargetGroupNum = ppassTargetgroupNum }

    fun setTrainNoticeSetting(isEnable: Boolean?) = send {
        // A null argument means the setting was never chosen and is reported as 未設定 instead of
        // either agree state.
        this.trainNoticeSetting = isEnable?.toAgreeStat() ?: "未設定"
    }

    fun setLastLoginDate(now: Long) = send {
        // A new formatter is built on each call, and the epoch millis passed in are formatted to
        // year and month only.
        this.lastLoginDate = SimpleDateFormat("yyyy-MM", Locale.JAPAN).format(now)
    }

    fun setLineTypeForPointstep(lineTypeForPointstep: String) = send { this.lineTypeForPointstep = lineTypeForPointstep }

    fun setOtherGamplaIds(otherGamplaIds: String) = send { this.otherGamplaIds = otherGamplaIds }

    fun setPaymentCountPartner(paymentCountPartner: String) =
        send { this.paymentCountPartner = paymentCountPartner }

    /** 音楽再生回数 */
    fun setMusicPlayCount(musicPlayCount: String) = send { this.musicPlayCount = musicPlayCount }

    /** 金額コード2 */
    fun setPriceCode2(priceCode2: String) = send { this.priceCode2 = priceCode2 }

    /** コース選択クーポンID */
    fun setSelectCourseCouponId(loginManager: LoginManager, selectCourseCouponId: String? = null) {
        // When logged out, 0 is sent whatever id is passed. When logged in with a null id, nothing
        // is sent and the last value stays in place.
        when {
            loginManager.isLoggedOut() -> send {
                this.selectCourseCouponId = "0"
            }
            selectCourseCouponId != null -> send {
                this.selectCourseCouponId = selectCourseCouponId
            }
        }
    }

    fun setAiAgentUsedFlag(isUsed: Boolean) = send {
        this.aiAgentUsedFlag = isUsed.toString()
    }

    fun setCarrer() = send {
        // The login data is read inside the block, so it is whatever AppRepository holds when the
        // repository runs it, not the value at call time.
        val carrer = when (AppRepository.workLoginData.toTargetLine(TargetLine.NotLoggedIn)) {
            TargetLine.Au -> "isAu"
            TargetLine.Uq -> "isUq"
            // Other carriers and a logged-out user both report isOther, so the property cannot
            // tell them apart.
            TargetLine.Other,
            TargetLine.NotLoggedIn -> "isOther"
        }
        this.carrer = carrer
    }

    fun setStatePpassSignupRoute(statePpassSignupRoute: String) =
        send { this.statePpassSignupRoute = statePpassSignupRoute }

    fun setPpassSignupRoute(ppassSignupRoute: String) =
        send { this.ppassSignupRoute = ppassSignupRoute }

    fun setDetaoazukariUsedSize(used: String) =
        send { this.detaoazukariUsedSize = used }

    /** 動画再生回数 */
    fun setVideoPlayCount(videoPlayCount: String) = send { this.videoPlayCount = videoPlayCount }

    /** PPASS退会日時 */
    fun setPpassCancelDate(ppassCancelDate: String) = send { this.ppassCancelDate = ppassCancelDate }

    /** 最終アクセス日時 */
    fun setLastAccessedDTime() {
        // The timestamp is taken on the caller's thread before the launch, so it is the call time,
        // not the send time. If formatting throws, nothing is sent.
        runCatching {
            defaultDateFormatter.format(Date())
        }.onSuccess {
            send { this.lastAccessedDTime = it }
        }
    }

    /** 購入回数（Lawson） */
    fun setPaymentCountLawson(paymentCountLawson: String) =
        send { this.paymentCountLawson = paymentCountLawson }

    fun setPontaStatus(pontaStatus: String) = send { this.pontaStatus = pontaStatus }

    fun setTrainLineSetting(trainLineSettingData: String) =
        send { this.trainLineSetting = trainLineSettingData }

    fun setLinkPovo2(linkPovo2: String) = send { this.linkPovo2 = linkPovo2 }

    /** 端末で設定しているGPS設定 */
    fun setGpsPermissionDevice(context: Context) =
        send { this.gpsPermissionDevice = context.getGpsPermissionDevice().toAgreeStat() }

    fun setFavoriteCouponCount(favoriteCouponCount: String) =
        send { this.favoriteCouponCount = favoriteCouponCount }

    fun setHomeSortType(homeSortType: String) = send { this.homeSortType = homeSortType }

    /** フリートライアル開始日 */
    fun setFreeTrialStartDate(freeTrialStartDate: String) =
        send { this.freeTrialStartDate = freeTrialStartDate }

    /**
     * Values longer than MAX_LENGTH are cut. A 50-character sort order sends only its first 36
     * characters, and shorter values pass through unchanged.
     */
    fun setHomeSortOrder(homeSortOrder: String) = send { this.homeSortOrder = homeSortOrder.take(MAX_LENGTH) }

    fun setInterestQ1(answer: String) = send { this.interestQ1 = answer }

    /** フリートライアル終了予定日 */
    fun setFreeTrialEndDate(freeTrialEndDate: String) =
        send { this.freeTrialEndDate = freeTrialEndDate }

    fun setInterestRecommendation(contextKeyword: String) =
        send { this.interestRecommendation = contextKeyword }

    /** 通知設定 */
    fun setNotificationSetting(context: Context) =
        send { this.notificationSetting = context.getNotificationManager().areNotificationsEnabled().toAgreeStat() }

    /**
     * Reports whether this app holds a location permission. setGpsPermissionDevice reports instead
     * whether location providers are on for the device.
     */
    fun setGpsPermissionApp(context: Context) =
        send { this.gpsPermissionApp = context.getGpsPermissionApp().toAgreeStat() }

    fun setPrefCode(prefCode: String) = send { this.prefCode = prefCode }

    fun setLinkBbc(linkBbc: String) = send { this.linkBbc = linkBbc }

    /** テーマのCP名をレイアウトCPとして送信し、送信した値を返す */
    fun setLivelyCpName(jackComponent: JackComponent): String {
        // The theme is read and the name is worked out synchronously, so the returned string
        // matches what is queued for sending.
        val theme = jackComponent.theme
        // The two fallbacks differ: no theme gives not set, and a theme with a null name gives
        // 取得不可.
        val cpName = if (theme != null) theme.name ?: "取得不可" else "not set"
        send { this.layoutCp = cpName }
        return cpName
    }

    fun setLawsonStoreCode(lawsonStoreCode: String) =
        send { this.lawsonStoreCode = lawsonStoreCode }

    /** 金額コード */
    fun setPriceCode(priceCode: String) = send { this.priceCode = priceCode }

    fun setVirusblockUsedFlag(availability: String) = send {
        this.virusblockUsedFlag = availability
    }

    fun setPriceCodeGroupId(priceCodeGroupId: String) =
        send { this.priceCodeGroupId = priceCodeGroupId }

    /** PPBOOSTターゲットステータス */
    fun setPpBoostTargetStatus(status: PontaPassBoost.TargetStatus) = send {
        // The stored string comes from the status itself, so new TargetStatus values need no
        // change here.
        this.ppBoostTargetStatus = status.userProperty
    }

    fun setCustomerType(customerType: String) = send {
        this.customerType = customerType
    }

    fun setLinkAu(linkAu: String) = send { this.linkAu = linkAu }

    fun setLinkUq(linkUq: String) = send { this.linkUq = linkUq }

    fun setLinkOpen(linkOpen: String) = send { this.linkOpen = linkOpen }

    fun setSmsCallblockUsedFlag(availability: String) = send {
        this.smsCallblockUsedFlag = availability
    }

    fun setWeeklyChanceGamplaIds(weeklyChanceGamplaIds: String) =
        send { this.weeklyChanceGamplaIds = weeklyChanceGamplaIds }

    /** PPBOOSTキャンペーンID */
    fun setPpBoostCampaignIds(ppboostCampaignIds: String) =
        send { this.ppboostCampaignIds = ppboostCampaignIds }

    fun setLinkPovo1(linkPovo1: String) = send { this.linkPovo1 = linkPovo1 }

    /** ログイン状態 */
    fun setLoginStatus(loginManager: LoginManager) =
        send { this.loginStatus = if (loginManager.isLoggedOut()) "notLoggedIn" else "login" }

    /** 会員種別 */
    fun setMembershipStatus(loginManager: LoginManager) = send {
        // A logged-out user is decided first from LoginManager. Only a logged-in user has
        // AppRepository.workLoginData checked, where Boot, Logout and an unknown status still
        // report isNotLoggedIn.
        val membershipStatus = when {
            loginManager.isLoggedOut() -> "not set"

            else -> when (val workLoginData = AppRepository.workLoginData) {
                is LoginStatus.Boot,
                is LoginStatus.Logout,
                is LoginStatus.UnknownMemberStatus -> "isNotLoggedIn"
                is LoginStatus.NonMember -> "isNonmember"
                is LoginStatus.Smartpass -> "is372"
                is LoginStatus.Premium -> {
                    // A Premium member is split by isDowngraded, so a downgraded premium user
                    // reports isDowngrade rather than isPremium.
                    if (workLoginData.isDowngraded) {
                        "isDowngrade"
                    } else {
                        "isPremium"
                    }
                }
            }
        }
        this.membershipStatus = membershipStatus
    }

    fun setIsFreeTrial(now: Long) {
        // AppRepository.isFreeTrial is checked at call time. A null result sends nothing, and true
        // or false is sent as its string.
        AppRepository.isFreeTrial(now)?.also { send { this.isFreeTrial = it.toString() } }
    }

    /**
     * The raw string is written to the same isFreeTrial property that setIsFreeTrial fills.
     */
    fun removeIsFreeTrial(value: String) =
        send { this.isFreeTrial = value }

    /** PPASS入会日 */
    fun setPPassJoinDate(loginManager: LoginManager) = send {
        val admissionDate = AppRepository.admissionDate
        // A logged-out user and a missing admission date both give not set. Only a logged-in user
        // with a known date gets a formatted value.
        val fixedText = if (loginManager.isLoggedOut() || admissionDate == null) {
            "not set"
        } else {
            SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(admissionDate)
        }
        this.pPassJoinDate = fixedText
    }

    /** PPASS入会年月 */
    fun setJoinYearMonth(loginManager: LoginManager) = send {
        // This follows the same rule as setPPassJoinDate but keeps only year and month.
        val admissionDate = AppRepository.admissionDate
        val fixedText = if (loginManager.isLoggedOut() || admissionDate == null) {
            "not set"
        } else {
            SimpleDateFormat("yyyy-MM", Locale.JAPAN).format(admissionDate)
        }
        this.joinYearMonth = fixedText
    }

    /**
     * 端末の外観モード（ライト／ダーク）
     */
    fun setAppearanceMode() = send {
        // The dark-mode flag is read from AppRepository when the block runs, not from the Context.
        val appearanceMode: String = if (AppRepository.isDarkMode) {
            "ダーク"
        } else {
            "ライト"
        }
        this.appearanceMode = appearanceMode
    }

    /**
     * The block is not run here. It is passed to sendSetting, which decides when it is applied to
     * a FirebaseAnalyticsUserProperty.
     */
    private fun send(setSetting: FirebaseAnalyticsUserProperty.() -> Unit) {
        scope.launch {
            repository.sendSetting(setSetting)
        }
    }

    companion object {
        /**
         * Used only by setHomeSortOrder as the cut-off length.
         */
        private const val MAX_LENGTH = 36

        /**
         * Turns a yes or no into the agree-state text that the notification and location
         * properties share.
         */
        private fun Boolean.toAgreeStat(): String =
            if (this) {
                "許可"
            } else {
                "未許可"
            }

        private fun Context.getLocationManager(): LocationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager

        private fun Context.getNotificationManager(): NotificationManagerCompat =
            NotificationManagerCompat.from(this)

        private fun permissionGranted(
            context: Context,
            permission: String,
        ): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        private fun providerEnabled(
            context: Context,
            provider: String,
        ): Boolean = context.getLocationManager().isProviderEnabled(provider)

        /**
         * Either fine or coarse location counts as granted, so a user who allows only approximate
         * location still reports 許可.
         */
        private fun Context.getGpsPermissionApp(): Boolean =
            permissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                permissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)

        /**
         * Either the GPS or the network provider being enabled counts as location on for the
         * device.
         */
        private fun Context.getGpsPermissionDevice(): Boolean =
            providerEnabled(this, LocationManager.GPS_PROVIDER) ||
                providerEnabled(this, LocationManager.NETWORK_PROVIDER)
    }
}
