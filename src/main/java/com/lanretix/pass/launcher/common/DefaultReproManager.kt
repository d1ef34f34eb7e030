/*
 * Puts validation and an initialization gate in front of the `ReproWrapper` client. Each call
 * either returns a `Result` (`Success`, or `Failed` with a list of reasons) or forwards the call
 * to the wrapper. `resetSession` is the only method that changes the shared `initializeState`: it
 * checks the location preference, restarts the wrapper's session, and reports device attributes.
 * Most public methods call `validateState` first, then `validateKey` or `validateEvent`, and only
 * then call the wrapper. `applyMatchingRules` and `setUserPhone` turn a URL into profile updates,
 * using rules and tab data read from `AppPreferences`.
 */
package com.lanretix.pass.launcher.common

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.auth.toPersonaLineType
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.ReproRemoteConfigBannerData
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.ReproRemoteConfigRepository
import com.lanretix.smartpass.repository.TimeRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Because the class is a singleton, one `initializeState` is shared by every caller, so a single
 * `resetSession` unlocks the calls that check state.
 */
@Singleton
class DefaultReproManager @Inject constructor(
    private val repro: ReproWrapper,
    private val appPrefs: AppPreferences,
    private val timeRepository: TimeRepository,
    private val reproRemoteConfigRepository: ReproRemoteConfigRepository,
) : ReproManager {
    private val validator: DefaultValidator = DefaultValidator

    /**
     * Starts as NotInitialized, and only resetSession changes it. Both NotInitialized and
     * NotEnabled are InitializeErrorStates, so validateState blocks calls until resetSession has
     * run on this (app-wide) instance.
     */
    private val initializeState: MutableState<ReproManager.InitializeState> =
        mutableStateOf(ReproManager.NotInitialized)

    /**
     * Used only for fixed-date actions in `applyMatchingRules`, and built on first use. The
     * `SimpleDateFormat` default is lenient, so out-of-range day or month fields roll over instead
     * of failing.
     */
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN)
    }

    /**
     * `resetSession` reads this and sends it through `putInt` under the key `State_VersionCode`.
     */
    @VisibleForTesting
    object BuildConfigData {
        // Version code reported to Repro
        val VERSIONCODE: Int
            get() = 101900
    }

    /**
     * Each getter reads `android.os.Build` on every access. `resetSession` sends `MODEL` as
     * `State_Device` and `RELEASE`, with a prefix, as `State_OSversion`.
     */
    @VisibleForTesting
    object BuildData {
        val MODEL: String
            get() = Build.MODEL

        object VERSION {
            val RELEASE: String
                get() = Build.VERSION.RELEASE
        }
    }

    /**
     * Collects key and value failures together, so the caller sees both. For example, an empty key
     * with a 300-char value gives `Failed` with `KeyIsEmpty` and `ValueTooLong`. This method
     * doesn't check the state; its callers do.
     */
    fun putString(
        key: String,
        value: String?,
    ): ReproManager.Result {
        val reasons = mutableListOf<ReproManager.FailedReason>()
        validateKey(key)?.let {
            reasons.addAll(it.reasons)
        }

        val valueReason = when {
            value.isNullOrEmpty() -> ReproManager.Result.Failed(ReproManager.ValueIsEmpty)
            // The limit includes 255: a 255-char value passes, and a 256-char value fails.
            value.length > 255 -> ReproManager.Result.Failed(ReproManager.ValueTooLong(value))
            else -> null
        }
        valueReason?.let {
            reasons.addAll(it.reasons)
        }

        if (reasons.isNotEmpty()) {
            return ReproManager.Result.Failed(reasons)
        }

        // Null and empty values have already returned as failures, so `let` always runs here.
        value?.let {
            repro.setUserProperty(key, it)
        }
        return ReproManager.Result.Success()
    }

    /**
     * Only the key is checked; any `Int` value is accepted. Note the order of the parameters:
     * value first, then key.
     */
    fun putInt(
        value: Int,
        key: String,
    ): ReproManager.Result {
        validateKey(key)?.let {
            return it
        }
        repro.setSegment(key, value)
        return ReproManager.Result.Success()
    }

    /**
     * Returns `Failed` with the state object itself as the reason, and `null` for any state that
     * isn't an `InitializeErrorState`.
     */
    @VisibleForTesting
    fun validateState(): ReproManager.Result.Failed? {
        val state = initializeState.value
        return if (state is ReproManager.InitializeErrorState) {
            ReproManager.Result.Failed(state as ReproManager.FailedReason)
        } else {
            null
        }
    }

    /**
     * The checks run in order, so an empty name gives `EventIsEmpty`. The reserved name is
     * refused. A 191-char name passes and a 192-char name fails.
     */
    @VisibleForTesting
    fun validateEvent(event: String): ReproManager.Result.Failed? =
        when {
            event.isEmpty() -> ReproManager.Result.Failed(ReproManager.EventIsEmpty)
            event == "___repro___" -> ReproManager.Result.Failed(ReproManager.InvalidEvent(event))
            event.length > 191 -> ReproManager.Result.Failed(ReproManager.EventTooLong(event))
            else -> null
        }

    /**
     * Same as `validateEvent`, but the length limit is 255, as for values in `putString`.
     */
    @VisibleForTesting
    fun validateKey(key: String): ReproManager.Result.Failed? =
        when {
            key.isEmpty() -> ReproManager.Result.Failed(ReproManager.KeyIsEmpty)
            key == "___repro___" -> ReproManager.Result.Failed(ReproManager.InvalidKey(key))
            key.length > 255 -> ReproManager.Result.Failed(ReproManager.KeyTooLong(key))
            else -> null
        }

    @VisibleForTesting
    interface Validator

    @VisibleForTesting
    object DefaultValidator : Validator

    /**
     * Returns an empty string, not the device id, until resetSession has run, or after
     * location was found disabled.
     */
    override val deviceId: String
        get() = when (initializeState.value) {
            ReproManager.NotEnabled, ReproManager.NotInitialized -> ""
            else -> repro.getDeviceId()
        }

    /**
     * While uninitialized, this returns an `ApiResult.Error` with status 500 rather than a
     * `Result`, so callers handle it like a failed server call.
     */
    override fun fetchBanners(): ApiResult<List<ReproRemoteConfigBannerData>> =
        when (initializeState.value) {
            ReproManager.NotEnabled, ReproManager.NotInitialized ->
                ApiResult.Error(SmartpassApiException.InvalidStatus(500))

            else -> reproRemoteConfigRepository.getBannerList()
        }

    /**
     * The wrapper's `initialize` runs only after `resetSession` has set the state to
     * `AlreadyInitialized`.
     */
    override fun initialize(activity: MainActivity): ReproManager.Result {
        validateState()?.let { return it }
        repro.initialize(activity)
        return ReproManager.Result.Success()
    }

    override fun attachWebView(
        webView: WebView,
        client: WebViewClient,
    ): ReproManager.Result {
        validateState()?.let { return it }
        repro.attachWebView(webView, client)
        return ReproManager.Result.Success()
    }

    override fun setPushToken(notificationId: String): ReproManager.Result {
        validateState()?.let { return it }
        repro.setPushToken(notificationId)
        return ReproManager.Result.Success()
    }

    /**
     * Returns `false` when uninitialized, which callers can't tell apart from data the wrapper
     * rejects.
     */
    override fun validateProperties(data: Map<String, String>): Boolean {
        validateState()?.let { return false }
        return repro.validateProperties(data)
    }

    /**
     * After the state check, a null or empty `url` fails with `UrlEmpty`; any other URL is tracked
     * as a screen.
     */
    override fun showConditionalInAppBanner(activity: Activity, url: String?): ReproManager.Result {
        validateState()?.let { return it }
        if (url.isNullOrEmpty()) return ReproManager.Result.Failed(ReproManager.UrlEmpty)
        repro.trackScreen(url)
        return ReproManager.Result.Success()
    }

    override fun trackScreen(id: String): ReproManager.Result {
        validateState()?.let { return it }
        repro.trackScreen(id)
        return ReproManager.Result.Success()
    }

    /**
     * The state check comes first, then `putString` checks the key and value.
     */
    override fun setUserProperty(
        key: String,
        value: String?,
    ): ReproManager.Result {
        validateState()?.let { return it }
        return putString(key, value)
    }

    /**
     * The alias is checked with event-name rules, so its limit is 191 chars, not 255.
     */
    override fun setUserAlias(name: String): ReproManager.Result {
        validateState()?.let { return it }
        validateEvent(name)?.let { return it }
        repro.setUserAlias(name)
        return ReproManager.Result.Success()
    }

    /**
     * The state check comes first, then `putInt`, which checks only the key.
     */
    override fun setSegment(
        value: Int,
        key: String,
    ): ReproManager.Result {
        validateState()?.let { return it }
        return putInt(value, key)
    }

    /**
     * The map is forwarded without checking any of its entries.
     */
    override fun trackWithProperties(data: Map<String, String>): ReproManager.Result {
        validateState()?.let { return it }
        repro.trackWithProperties(data)
        return ReproManager.Result.Success()
    }

    /**
     * The key must pass `validateKey`; no value is involved.
     */
    override fun deleteUserProfile(key: String): ReproManager.Result {
        validateState()?.let { return it }
        validateKey(key)?.let { return it }
        repro.deleteUserProfile(key)
        return ReproManager.Result.Success()
    }

    override fun resetSession(): ReproManager.Result {
        // A disabled location setting always wins: the state becomes `NotEnabled` even after an
        // earlier success. That blocks later calls until a `resetSession` runs with location
        // enabled.
        appPrefs
            .isLocationEnabled()
            .not()
            .let {
                if (it) {
                    return ReproManager.NotEnabled.let { state ->
                        initializeState.value = state
                        ReproManager.Result.Failed(state)
                    }
                }
            }

        // A second call while already initialized returns `Success(AlreadyInitialized)` and leaves
        // the session untouched.
        if (initializeState.value != ReproManager.AlreadyInitialized) {
            repro.endSession()

            repro.startSession()
            repro.flush()
            // The state is set before the attribute writes, so a failed attribute report below
            // doesn't undo initialization.
            initializeState.value = ReproManager.AlreadyInitialized
            // All four writes are attempted, even if one fails. Their reasons are merged and
            // duplicates are removed with `distinct`. For example, an empty `MODEL` gives `Failed`
            // with `ValueIsEmpty`, while the state stays `AlreadyInitialized`.
            return buildList {
                putString("State_OS", "Android").let {
                    if (it is ReproManager.Result.Failed) {
                        addAll(it.reasons)
                    }
                }
                putString("State_OSversion", "Android " + BuildData.VERSION.RELEASE).let {
                    if (it is ReproManager.Result.Failed) {
                        addAll(it.reasons)
                    }
                }
                putString("State_Device", BuildData.MODEL).let {
                    if (it is ReproManager.Result.Failed) {
                        addAll(it.reasons)
                    }
                }
                putInt(BuildConfigData.VERSIONCODE, "State_VersionCode").let {
                    if (it is ReproManager.Result.Failed) {
                        addAll(it.reasons)
                    }
                }
            }.let {
                if (it.isEmpty()) {
                    ReproManager.Result.Success()
                } else {
                    ReproManager.Result.Failed(it.distinct())
                }
            }
        } else {
            return ReproManager.Result.Success(ReproManager.AlreadyInitialized)
        }
    }

    /**
     * Each login status maps to a fixed member code. For example, `Premium` with `isDowngraded`
     * gives 21; without it, 2.
     */
    override fun setLoginStatus(loginStatus: LoginStatus): ReproManager.Result {
        validateState()?.let { return it }

        val memberId = when (loginStatus) {
            is LoginStatus.Boot, is LoginStatus.Logout -> 0
            is LoginStatus.UnknownMemberStatus -> 4099
            is LoginStatus.Smartpass -> 1
            is LoginStatus.NonMember -> 9
            is LoginStatus.Premium -> if (loginStatus.isDowngraded) 21 else 2
        }
        // The persona line type's value is sent unchanged under `Line_type`.
        val lineType = loginStatus.toPersonaLineType().value

        // Both keys are fixed, non-empty literals well under 255 chars, and `putInt` checks only
        // the key, so neither write can fail here.
        return buildList {
            putInt(memberId, "State_Member").let {
                if (it is ReproManager.Result.Failed) {
                    addAll(it.reasons)
                }
            }
            putInt(lineType, "Line_type").let {
                if (it is ReproManager.Result.Failed) {
                    addAll(it.reasons)
                }
            }
        }.let {
            if (it.isEmpty()) {
                ReproManager.Result.Success()
            } else {
                ReproManager.Result.Failed(it.distinct())
            }
        }
    }

    /**
     * At most one rule is applied per call. The categories are tried in a fixed order: text, int,
     * double, current date, fixed date, then track. The first match in the first category that has
     * one wins.
     */
    override fun applyMatchingRules(url: String?): ReproManager.Result {
        validateState()?.let { return it }
        if (url.isNullOrEmpty()) {
            return ReproManager.Result.Failed(ReproManager.UrlEmpty)
        }
        // With no stored rule data this returns `Success(NoData)`; if nothing matches, it returns
        // `Success(NoActions)` at the end.
        val reproData = appPrefs.getReproData() ?: return ReproManager.Result.Success(ReproManager.NoData)
        val textAction = reproData.userProfile.typeText.firstOrNull { it.matches(url) }
        if (textAction != null) {
            // A text action goes through `putString`, so its value is also checked for emptiness
            // and length.
            return putString(textAction.key, textAction.value)
        }
        val intAction = reproData.userProfile.typeInt.firstOrNull { it.matches(url) }
        if (intAction != null) {
            return putInt(intAction.value, intAction.key)
        }

        val doubleAction = reproData.userProfile.typeDouble.firstOrNull { it.matches(url) }
        if (doubleAction != null) {
            // For a double action, only the key is checked before the value is recorded.
            validateKey(doubleAction.key)?.let { return it }
            repro.recordDoubleEvent(doubleAction.key, doubleAction.value)
            return ReproManager.Result.Success()
        }

        val currentDateAction = reproData.userProfile.typeCurrentDate.firstOrNull { it.matches(url) }
        if (currentDateAction != null) {
            // The time comes from `timeRepository` rather than the system clock.
            val date = Date(timeRepository.currentTimeMillis())
            validateKey(currentDateAction.key)?.let { return it }
            repro.setDateProfile(currentDateAction.key, date)
            return ReproManager.Result.Success()
        }
        val fixedDateAction = reproData.userProfile.typeFixedDate.firstOrNull { it.matches(url) }
        if (fixedDateAction != null) {
            // Parse errors are reported together with key errors. An empty key with an unparsable
            // value gives `Failed` with `KeyIsEmpty` and `InvalidValue`. A parsable date with a
            // bad key gives only the key reasons.
            val reasons = mutableListOf<ReproManager.FailedReason>()
            val eventDate = fixedDateAction.value
            validateKey(fixedDateAction.key)?.let {
                reasons.addAll(it.reasons)
            }
            // `runCatching` turns a parse exception into `null`, so a malformed value can't throw
            // out of this method.
            val date = runCatching { dateFormat.parse(eventDate) }.getOrNull()
            if (date == null) {
                return ReproManager.Result.Failed(reasons + ReproManager.InvalidValue(eventDate))
            }
            if (reasons.isNotEmpty()) {
                return ReproManager.Result.Failed(reasons)
            }
            repro.setDateProfile(fixedDateAction.key, date)
            return ReproManager.Result.Success()
        }
        // A track action's event is checked with event-name rules, then applied through
        // `setUserAlias`.
        val trackAction = reproData.track.noProperties.firstOrNull { it.matches(url) }
        if (trackAction != null) {
            validateEvent(trackAction.event)?.let { return it }
            repro.setUserAlias(trackAction.event)
            return ReproManager.Result.Success()
        }
        return ReproManager.Result.Success(ReproManager.NoActions)
    }

    /**
     * Acts only on the paths "/" and "/survey/thanks/". The URL's scheme and host must equal those
     * of some `jumpUri` in `tab.top`. For example, a matching URL with path "/" and
     * `categoryAnswered=3` stores "3" under `Data_Survey_CategoryAnswered`.
     */
    override fun setUserPhone(url: String?): ReproManager.Result {
        validateState()?.let { return it }
        if (url.isNullOrEmpty()) {
            return ReproManager.Result.Failed(ReproManager.UrlEmpty)
        }

        val uri = Uri.parse(url)
        return if (uri.path == "/" || uri.path == "/survey/thanks/") {
            // If `tab` is null, `top` is null, or `top` is empty, the chain yields `null` and the
            // result is `Success(NoData)`. A host or scheme mismatch gives `NoActions`.
            appPrefs.tab?.top?.takeIf { it.isNotEmpty() }?.map {
                Uri.parse(it.jumpUri)
            }?.takeIf {
                it.isNotEmpty()
            }?.any {
                uri.scheme == it.scheme && uri.host == it.host
            }?.let {
                if (it) {
                    val value = uri.getQueryParameter("categoryAnswered")
                    // A matching page without the `categoryAnswered` parameter, or with it empty,
                    // is not a failure; it returns `NoActions`.
                    if (value.isNullOrEmpty()) {
                        ReproManager.Result.Success(ReproManager.NoActions)
                    } else {
                        putString("Data_Survey_CategoryAnswered", value)
                    }
                } else {
                    ReproManager.Result.Success(ReproManager.NoActions)
                }
            } ?: ReproManager.Result.Success(ReproManager.NoData)
        } else {
            ReproManager.Result.Success(ReproManager.NoActions)
        }
    }

    /**
     * The entries of `data` aren't checked here. Only the fixed name goes through the event-name
     * rules before the map is forwarded.
     */
    override fun updateUserAttributes(data: LinkedHashMap<*, *>): ReproManager.Result {
        validateState()?.let { return it }
        val name = "adjust_link_open"
        validateEvent(name)?.let { return it }
        repro.updateUserAttributes(data)
        return ReproManager.Result.Success()
    }

    /**
     * The name follows the event rules: not empty, not reserved, at most 191 chars. The map values
     * are forwarded without checks.
     */
    override fun recordNumericEvent(
        name: String,
        data: Map<String, Int>,
    ): ReproManager.Result {
        validateState()?.let { return it }
        validateEvent(name)?.let { return it }
        repro.recordNumericEvent(name, data)
        return ReproManager.Result.Success()
    }

    /**
     * The key must pass `validateKey`; the `Date` is passed on without changes.
     */
    override fun setDateProfile(
        key: String,
        value: Date,
    ): ReproManager.Result {
        validateState()?.let { return it }
        validateKey(key)?.let { return it }
        repro.setDateProfile(key, value)
        return ReproManager.Result.Success()
    }
}
