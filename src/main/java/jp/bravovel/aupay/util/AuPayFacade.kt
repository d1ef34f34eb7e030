package jp.bravovel.aupay.util

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.lanretix.android.lola.auIdLoginLOLa
import java.io.Serializable
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.main.AuPayActivity
import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.AuthInfoComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.component.VtktComponent
import jp.bravovel.aupay.util.core.IsolatedKoinContext
import jp.bravovel.aupay.util.core.WafersWebSocketHelper
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.ParamForLolaLogin
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.VTKTHelper
import timber.log.Timber

/**
 * The SDK's entry point for the host app: it is initialised once with the app's callback, given
 * the auth token (and optionally a coupon id), then started; it reports to the app through
 * [AuPayCallback].
 */
object AuPayFacade {

    /** The host app's callback, set by [initSDK]. */
    private var callback: AuPayCallback? = null

    private var application: Application? = null

    /** Messages the SDK sends to the host app. */
    enum class AuPayMessage {
        MSG_COMPLETED_PAYMENT,
        MSG_FAILED_PAYMENT,
        MSG_FAILED_READ_CODE,
        MSG_EXPIRED_CODE,
        MSG_CANCELED_AWAIT_SETTLEMENT,
        MSG_RESTARTED_AWAIT_SETTLEMENT,
        MSG_PERMISSION_GRANTED_CAMERA,
        MSG_PERMISSION_DENIED_CAMERA,
        MSG_FAILED_AGREE,
        MSG_LOGOUT_BY_USER_ACTION,
        MSG_REQUEST_LOG_OUT,
        MSG_REQUIRED_UPDATE_SDK,
        MSG_UNAVAILABLE_SDK,
    }

    /** Which code the payment screen offers: code display (CPM), scanning (MPM) or both. */
    enum class AuPayType(val id: String) {
        TYPE_CPM("cpm"),
        TYPE_MPM("mpm"),
        TYPE_SELECT("select");

        companion object {
            /** An unknown id gives TYPE_CPM, the default pay type. */
            fun valueOfCode(id: String?): AuPayType = values().firstOrNull { it.id == id } ?: TYPE_CPM
        }
    }

    /** ONETIME closes the SDK after one completed payment; CONTINUOUS stays open. */
    enum class PayMode {
        ONETIME,
        CONTINUOUS,
    }

    enum class BrightnessPolicy {
        /** Full brightness while a payment code is shown. */
        MAX_WHILE_DISPLAY_CODE,

        /** The user switches full brightness by tapping the code. */
        SWITCH_BY_USER_ACTION,
    }

    /** The screen the SDK opens on. */
    enum class Screen {
        HOME,
        COUPON,
        TERMS,
    }

    /**
     * Display options of one start of the SDK. Serializable, because activities keep it in their
     * saved state.
     */
    data class AuPayOptions(
        val isDisplayQrCode: Boolean,
        val payMode: PayMode,
        val brightnessPolicy: BrightnessPolicy,
        val isDisplayPoint: Boolean,
        val isDisplayCoupon: Boolean,
        val isDisplayPaymentHistory: Boolean,
        val firstScreen: Screen,
    ) : Serializable

    interface AuPayCallback {
        fun handleMessage(message: AuPayMessage)

        /**
         * The SDK needs a new auth token: the app refreshes it and hands it to
         * [RetryHandler.exec] (an empty token makes the SDK log out).
         */
        fun refreshAuthToken(retryHandler: RetryHandler)
    }

    /** Runs the request that failed for an expired token again, with the refreshed token. */
    interface RetryHandler {
        fun exec(refreshedToken: String = "")
    }

    /** Lets the app continue a LOLa call that failed for the connection. */
    interface ContinueCallback {
        fun execute()
    }

    interface LoginNavigationCallback {
        fun onSuccess()
        fun onFailure(resultCode: Int)
        fun onCancel()
        fun onShouldDisplayErrorDialog(message: String)
        fun onConnectionFailure(continueCallback: ContinueCallback)
    }

    interface LogoutNavigationCallback {
        fun onFinish()
    }

    /**
     * Sets the SDK up. With [useAppAuthToken] the host app supplies and refreshes the auth token
     * ([setAuthToken], [AuPayCallback.refreshAuthToken]); otherwise the SDK signs in through LOLa.
     */
    fun initSDK(application: Application, callback: AuPayCallback, useAppAuthToken: Boolean) {
        Timber.d("initSDK useAppAuthToken_$useAppAuthToken")
        this.application = application
        this.callback = callback
        IsolatedKoinContext.initContext(application)
        LOLaHelper.isEnable = !useAppAuthToken
    }

    /**
     * Sets the auth token (VTKT) the SDK's requests carry, and the app's auth id. An empty token,
     * or a call before [initSDK], sets nothing and returns false.
     */
    fun setAuthToken(authToken: String, authId: String?): Boolean {
        if (application == null || authToken.isEmpty()) {
            return false
        }
        VtktComponent().saveVtktToken(authToken)
        AuthInfoComponent.saveAuthIDIfNeeded(authId)
        return true
    }

    /** The coupon that [Screen.COUPON] opens; set before [startAuPay]. */
    fun setCouponId(couponId: String) {
        HomeComponent().saveCouponIdForFirstScreen(couponId)
    }

    /** Opens the payment screen. Does nothing before [initSDK]. */
    fun startAuPay(type: AuPayType, options: AuPayOptions) {
        val context = application ?: return
        Timber.d("startAuPay type_$type options_$options")
        BaseActivity.setIsStopSdk(false)
        RetryHelper.resetRetry()
        HomeComponent().apply {
            savePayType(type)
            saveOptions(options)
            saveIsCalledStartAuPayForChargeTutorial(true)
        }
        context.startActivity(
            Intent(context, AuPayActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Closes every SDK screen and drops what the session held in memory; the app is told through
     * [BaseActivity.shutdown] once the last screen is gone.
     */
    fun stopSDK() {
        Timber.d("stopSDK")
        BaseActivity.setIsStopSdk(true)
        WafersWebSocketHelper.disconnect()
        if (application != null) {
            HomeComponent().clearOnMemory()
            AgreementComponent().clearOnMemory()
            AuPayInfoInquiryComponent().clearAll()
            VtktComponent().saveVtktToken("")
        }
        RetryHelper.resetRetry()
        // A copy, since each finishing activity removes itself from the list.
        ArrayList<Activity>(BaseActivity.getRunningActivityes()).forEach { it.finish() }
    }

    /** Passes a message to the app's callback (none before [initSDK]). */
    fun sendMessageToApp(message: AuPayMessage) {
        Timber.d("sendMessageToApp $message")
        callback?.handleMessage(message)
    }

    /**
     * Asks the app for a new auth token; the pending retry (see [RetryHelper.setRetryObject]) runs
     * with it. With no pending retry the app's token only replaces the stored one.
     */
    fun sendRefreshVtktToApp() {
        Timber.d("sendRefreshVtktToApp")
        val retryHandler = RetryHelper.retryObject ?: object : RetryHandler {
            override fun exec(refreshedToken: String) {
                if (refreshedToken.isNotEmpty()) {
                    VtktComponent().saveVtktToken(refreshedToken)
                }
            }
        }
        callback?.refreshAuthToken(retryHandler)
    }

    /** Signs in through LOLa (au ID), then takes the VTKT; the result goes to [callback]. */
    fun login(activity: Activity, oidcParam: auIdLoginLOLa.OidcParam?, callback: LoginNavigationCallback?) {
        LOLaHelper.paramForLolaLogin = ParamForLolaLogin(oidcParam = oidcParam)
        LOLaHelper.loginNavigationCallback = callback
        VTKTHelper.startGetVTKTWebViewActivity(activity)
    }

    /** Opens the au ID registration, then signs in as [login] does. */
    fun registerId(activity: Activity, callback: LoginNavigationCallback?) {
        LOLaHelper.paramForLolaLogin = ParamForLolaLogin(
            customUrl = LOLaHelper.createNewMemberRegistrationUrl(
                activity,
                LOLaHelper.NewMemberRegistrationType.MAIL_ADDRESS,
            ),
            isRegister = true,
        )
        LOLaHelper.loginNavigationCallback = callback
        VTKTHelper.startGetVTKTWebViewActivity(activity)
    }
}
