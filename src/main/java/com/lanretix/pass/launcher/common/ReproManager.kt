package com.lanretix.pass.launcher.common

import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.ReproRemoteConfigBannerData
import java.util.Date
import java.util.LinkedHashMap

/**
 * Interface defining the contract for analytics tracking through Repro.
 * Each operation reports its outcome as a [Result].
 */
interface ReproManager {

    /**
     * The device id that the Repro SDK reports.
     */
    val deviceId: String

    /**
     * Initializes ReproManager.
     *
     * @param activity Used to initialize [ReproWrapper].
     */
    fun initialize(activity: MainActivity): Result

    /**
     * Tracks screen transitions in a [WebView].
     */
    fun attachWebView(webView: WebView, client: WebViewClient): Result

    /**
     * Deletes the user profile entry stored under [key].
     */
    fun deleteUserProfile(key: String): Result

    /**
     * Tracks a specific screen view.
     *
     * @param screenName The name of the screen.
     */
    fun trackScreen(screenName: String): Result

    /**
     * Sets a date user profile value.
     */
    fun setDateProfile(key: String, date: Date): Result

    /**
     * Records a numeric event with associated sub-events.
     */
    fun recordNumericEvent(event: String, values: Map<String, Int>): Result

    /**
     * Tracks an event with associated properties.
     *
     * @param properties A map containing the event properties.
     */
    fun trackWithProperties(properties: Map<String, String>): Result

    /**
     * Sets or updates a single user property.
     */
    fun setUserProperty(key: String, value: String?): Result

    /**
     * Updates multiple user attributes.
     */
    fun updateUserAttributes(attributes: LinkedHashMap<*, *>): Result

    /**
     * Sets the device token for push notifications.
     */
    fun setPushToken(token: String): Result

    /**
     * Sets the alias name for the app user.
     */
    fun setUserAlias(alias: String): Result

    /**
     * Applies the first stored Repro rule whose pattern matches the page [url].
     */
    fun applyMatchingRules(url: String?): Result

    /**
     * Updates the app user phone number in the user information.
     */
    fun setUserPhone(phone: String?): Result

    /**
     * Updates the CRM segment of the user.
     */
    fun setSegment(segment: Int, value: String): Result

    /**
     * Sets the app user login status.
     */
    fun setLoginStatus(status: LoginStatus): Result

    /**
     * Resets the current analytics session.
     */
    fun resetSession(): Result

    /**
     * Lets the Repro in-app messages whose condition is the shown web page come up over [activity]:
     * the page [url] is tracked as a screen. A null or empty [url] fails with [UrlEmpty].
     */
    fun showConditionalInAppBanner(activity: Activity, url: String?): Result

    /**
     * Fetches banners.
     */
    fun fetchBanners(): ApiResult<List<ReproRemoteConfigBannerData>>

    /**
     * Represents success or failure results for operations.
     */
    sealed interface Result {
        // Failed always holds a list, so several reasons can be reported from one call.
        data class Failed(val reasons: List<FailedReason>) : Result {
            /**
             * A single reason is wrapped into a one-element list.
             */
            constructor(reason: FailedReason) : this(listOf(reason))
        }
        // A null warning means the call succeeded with nothing to note.
        data class Success(val warning: WarningReason? = null) : Result
    }

    sealed interface FailedReason

    sealed interface WarningReason

    data object NotInitialized : InitializeErrorState

    data object NotEnabled : InitializeErrorState

    sealed interface InitializeState

    /**
     * Because these are also FailedReasons, NotInitialized and NotEnabled can be placed in Failed
     * as they are.
     */
    sealed interface InitializeErrorState :
        InitializeState,
        FailedReason

    /**
     * Also a WarningReason, so a repeated initialize can be reported as a Success carrying this
     * warning instead of as Failed.
     */
    data object AlreadyInitialized : InitializeState, WarningReason

    /**
     * The event, key and value reasons each come as Invalid, Empty and TooLong; Invalid and
     * TooLong carry the offending string, while the Empty ones have nothing to carry.
     */
    data class InvalidEvent(val event: String) : FailedReason

    data object EventIsEmpty : FailedReason

    data class EventTooLong(val event: String) : FailedReason

    data class InvalidKey(val key: String) : FailedReason

    data object KeyIsEmpty : FailedReason

    data class KeyTooLong(val key: String) : FailedReason

    data class InvalidValue(val value: String) : FailedReason

    data object ValueIsEmpty : FailedReason

    data class ValueTooLong(val value: String) : FailedReason

    /**
     * The URL reasons carry no string.
     */
    data object InvalidUrl : FailedReason

    data object UrlEmpty : FailedReason

    /**
     * Warnings attach only to Success, so a call reporting one is not treated as failed.
     */
    data object NoActions : WarningReason

    data object NoData : WarningReason

    /**
     * Validates the properties map.
     *
     * @param properties The properties map to validate.
     */
    fun validateProperties(properties: Map<String, String>): Boolean
}
