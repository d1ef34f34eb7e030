/*
 * Runs a phone-line authentication flow for one screen. startPhoneAuth works through a fixed
 * sequence: permissions, internet, optional Wi-Fi/VPN and SELaManager checks, then a token from
 * callApi3 that FlamingoRepository authenticates. All screen data is one PhoneAuthUiState kept in
 * SavedStateHandle under KEY_UI_STATE. setState, setError and startPhoneAuth each copy the current
 * value and write it back, and uiState shows every write. Except for missing permissions, each
 * failed check sets an error message and code, moves to an error state and sends a Firebase screen
 * view, and tap events take their label from the current state.
 */
package com.lanretix.smartpass.ui.phoneauth

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.android.sela.secure.SELa
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.ContentSemanticsLambda
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.app.analytics.firebase.LabelTapSetting
import com.lanretix.pass.launcher.pay.AuPayManager
import com.lanretix.pass.launcher.pay.SELaManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.ValidateJwe
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.FlamingoRepository
import com.lanretix.smartpass.repository.NetworkRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * savedStateHandle holds the only copy of the UI state, so writing it directly, as startPhoneAuth
 * does for permissionState, shows through uiState like any setState or setError call.
 */
@HiltViewModel
class PhoneAuthViewModel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
    private val application: Application,
    private val auPayManager: AuPayManager,
    private val seLaManager: SELaManager,
    private val flamingoRepository: FlamingoRepository,
    private val analyticsManager: AnalyticsManager,
    private val featureManager: FeatureManager
) : ViewModel() {

    /**
     * Resolved once from the application-wide AnalyticsComponent, and every screen-view, tap and
     * error event in this class is sent through it.
     */
    private val firebaseAnalyticsEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    // region ViewModel の提供データ
    val mutableUiEvents: MutableStateFlow<List<UiEvent>> = MutableStateFlow(emptyList())
    /**
     * startPhoneAuth appends to the list with update, and nothing in this class removes entries,
     * so a NeedPermissions event stays in the list after it is emitted.
     */
    val uiEvents: StateFlow<List<UiEvent>> = mutableUiEvents.asStateFlow()

    // 状態通知
    val uiState: StateFlow<PhoneAuthUiState> = savedStateHandle.getStateFlow(KEY_UI_STATE, PhoneAuthUiState())

    // endregion

    /**
     * ViewModel が独占的に取得する必要のあるリソースへのアクセスをシリアライズするためのユーティリティオブジェクトです。
     */
    private val mutex = Mutex()

    // region 状態
    /**
     * ViewModel スコープが停止したかどうか
     */
    @Volatile
    var stopped = false
    // endregion

    // region コンストラクタ
    init {
        // Runs once per ViewModel instance, so a configuration change that keeps the ViewModel
        // does not send this screen view again.
        sendScreenView(
            "回線認証のお願い",
            null
        )

        // 最終アクセス日時送信
        analyticsManager.sendLastAccessedDTime()
    }
    // endregion

    // region パブリック関数
    /**
     * 回線認証を開始します。
     */
    fun startPhoneAuth() {
        // Launched in viewModelScope, so clearing the ViewModel cancels the run, including the
        // delay and any suspended API call.
        viewModelScope.launch {
            // Repeated calls queue instead of overlapping. A second call waits for the first run
            // to finish and then starts again from Initial, so two runs never interleave writes to
            // the shared state.
            mutex.withLock {
                // region 初期化
                setState(PhoneAuthUiState.State.Initial)
                // With default arguments this clears both error and errorCode to empty strings,
                // removing anything left by an earlier attempt.
                setError()
                // Permissions are read again on every attempt, so a grant made between attempts is
                // picked up by the next call.
                val permissionState = getPermissionState()
                savedStateHandle[KEY_UI_STATE] = uiState.value.copy(permissionState = permissionState)
                // Reset at the start of each attempt. The run checks it between suspending steps,
                // and once it is true the run ends without touching the state further.
                stopped = false
                // endregion

                // region 回線認証を開始します。
                setState(PhoneAuthUiState.State.Loading)

                sendScreenView("回線認証中", null)

                // 最終アクセス日時送信
                analyticsManager.sendLastAccessedDTime()

                // Suspends for 350 ms while in Loading before any check runs.
                delay(350)

                // 権限をリクエストします。
                if (uiState.value.permissionState != PhoneAuthUiState.PermissionState.Granted) {
                    // Emits the permissions needed at this SDK level and leaves the state at
                    // Loading. Returning releases the mutex, so a new startPhoneAuth call is
                    // needed to continue once permission is granted.
                    mutableUiEvents.update { it + UiEvent.NeedPermissions(getRequiredPermissions()) }
                    return@launch
                }

                if (stopped) return@launch

                // ネットワークの確認：インターネット接続のチェック
                if (!NetworkRepository.getInstance(application).isConnected()) {
                    // Offline is shown as ErrorDefault with the no-internet text as the message
                    // and an empty errorCode, while the analytics label carries the reason.
                    setState(PhoneAuthUiState.State.ErrorDefault)
                    setError(application.getString(R.string.error_message_no_internet_description))
                    sendScreenView("回線認証失敗", "オフライン")

                    // 最終アクセス日時送信
                    analyticsManager.sendLastAccessedDTime()
                    return@launch
                }

                if (stopped) return@launch

                // With PhoneAuthFlowSwitch disabled, the Wi-Fi/VPN, callApi1 and callApi2 checks
                // run both before and after the token step. With the switch enabled, none of these
                // checks run, and only token fetch and authentication decide the result.
                if (!featureManager.isEnabled(FeatureFlag.PhoneAuthFlowSwitch)) {
                    // WIFI + VPN 接続チェック
                    if (!checkWifiVpnConnection()) return@launch
                    if (stopped) return@launch

                    // VPN 接続チェック
                    if (!checkVpn()) return@launch
                    if (stopped) return@launch

                    // PROXY 接続チェック
                    if (!checkProxy()) return@launch
                    if (stopped) return@launch
                }

                // JWE 取得
                val jwe = getJwe()

                // JWE のバリデーション
                if (jwe == null || !checkJwe(jwe)) return@launch
                if (stopped) return@launch

                if (!featureManager.isEnabled(FeatureFlag.PhoneAuthFlowSwitch)) {
                    // WIFI + VPN 接続チェック
                    if (!checkWifiVpnConnection()) return@launch
                    if (stopped) return@launch

                    // VPN 接続チェック
                    if (!checkVpn()) return@launch
                    if (stopped) return@launch

                    // PROXY 接続チェック
                    if (!checkProxy()) return@launch
                    if (stopped) return@launch
                }

                // 成功
                setState(PhoneAuthUiState.State.Complete)
                // Runs only after state is already Complete. It stores a deep-link value and the
                // current wall-clock time in milliseconds as the judge timestamp.
                val preferences: AppPreferences = auPayManager.appPreferences
                preferences.setLastDeepLink("1")
                preferences.setPhoneAuthJudgeTimestamp(System.currentTimeMillis())

                sendScreenView("回線認証完了", null)

                // 最終アクセス日時送信
                analyticsManager.sendLastAccessedDTime()
                // endregion
            }
        }
    }
    // endregion

    // region プライベートスコープ
    private suspend fun getJwe(): String? {
        // On success this returns the mi field of the callApi3 result. On any throwable it sets
        // the error, moves to ErrorDefault and sends the screen view, then returns null, which
        // startPhoneAuth treats as the end of the run.
        try {
            val validateJwt: SELa.Result2 = seLaManager.callApi3()
            return validateJwt.mi
        } catch (throwable: Throwable) {
            when (throwable) {
                is SELaManager.SELaResultException -> {
                    // The custom error event is sent only when resultCode is non-null, but the
                    // displayed error is set either way.
                    throwable.resultCode?.let { code ->
                        firebaseAnalyticsEvent.send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
                            ContentSemanticsLambda(code, null, 10).invoke(this)
                        }
                    }
                    // SELa failures take their message and code from the exception's own helpers.
                    // Other throwables fall back to toErrorMessage and extractErrorMessage.
                    setError(throwable.getErrorDescription(application), throwable.getDisplayMessage(application))
                }
                else -> setError(throwable.toErrorMessage(), throwable.extractErrorMessage())
            }

            setState(PhoneAuthUiState.State.ErrorDefault)
            // Reads back the errorCode that setError just wrote, so the event carries the same
            // code the screen shows.
            sendScreenView("回線認証失敗", uiState.value.errorCode)

            // 最終アクセス日時送信
            analyticsManager.sendLastAccessedDTime()
        }
        return null
    }

    /**
     * Returns true only for ApiResult.Success. An Error result is turned into a message, a code,
     * an error state and a screen view, and then false.
     */
    private suspend fun checkJwe(jwe: String): Boolean {
        when (val apiResult = flamingoRepository.authenticate(jwe)) {
            is ApiResult.Error -> {
                var apiErrorMessage = ""
                var apiErrorCode = ""
                val throwable = apiResult.exception
                when (throwable) {
                    is SmartpassApiException.InvalidRequest -> {
                        // If the payload is not ValidateJwe.Errors, the as? cast yields null, and
                        // errorSubCode stays null.
                        val validateJweErrors = throwable.payload as? ValidateJwe.Errors
                        val errorSubCode = validateJweErrors?.subcode
                        // The exception's url is matched against each ErrorCode entry's code. The
                        // first match supplies a localized message and its code, and only a match
                        // sends the custom error event.
                        val errorCode = FlamingoRepository.ErrorCode.entries.firstOrNull { it.code == throwable.url }
                        if (errorCode != null) {
                            val errorMessage = FlamingoRepository.getErrorMessage(application, errorCode)
                            apiErrorMessage = errorMessage
                            apiErrorCode = errorCode.code
                            firebaseAnalyticsEvent.send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
                                ContentSemanticsLambda(apiErrorCode, errorSubCode, 10).invoke(this)
                            }
                        } else {
                            apiErrorMessage = throwable.toErrorMessage()
                            apiErrorCode = throwable.extractErrorMessage()
                        }

                        // A non-empty subcode is added to the code on a new line, or stands alone
                        // when the code is empty. For example, code A with subcode B gives A, a
                        // newline, then B, and an empty code with subcode B gives just B.
                        if (!errorSubCode.isNullOrEmpty()) {
                            if (apiErrorCode.isNotEmpty()) {
                                apiErrorCode += "\n"
                            }

                            apiErrorCode += errorSubCode
                        }
                    }
                    else -> {
                        apiErrorMessage = throwable.toErrorMessage()
                        apiErrorCode = throwable.extractErrorMessage()
                    }
                }

                setError(apiErrorMessage, apiErrorCode)
                // ErrorAuPayAuth is chosen when the stored errorCode contains FlmError2004's code
                // anywhere, even with a subcode appended after it. Every other error becomes
                // ErrorDefault.
                setState(
                    if (uiState.value.errorCode?.contains(FlamingoRepository.ErrorCode.FlmError2004.code) == true)
                        PhoneAuthUiState.State.ErrorAuPayAuth
                    else
                        PhoneAuthUiState.State.ErrorDefault
                )
                sendScreenView("回線認証失敗", uiState.value.errorCode)

                // 最終アクセス日時送信
                analyticsManager.sendLastAccessedDTime()
            }

            is ApiResult.Success -> return true
        }
        return false
    }

    /**
     * Counts as passed when callApi1 returns without throwing, and any throwable fails the check.
     */
    private suspend fun checkVpn(): Boolean {
        try {
            seLaManager.callApi1()
            return true
        } catch (throwable: Throwable) {
            when (throwable) {
                is SELaManager.SELaResultException -> {
                    throwable.resultCode?.let { code ->
                        firebaseAnalyticsEvent.send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
                            ContentSemanticsLambda(code, null, 10).invoke(this)
                        }
                    }
                    setError(throwable.getErrorDescription(application), throwable.getDisplayMessage(application))

                    // A SELa errorCode of 3 or 4 shows ErrorWifiVpn with its own screen view and
                    // keeps the error text already set. Any other code falls through to
                    // ErrorDefault below.
                    when (throwable.errorCode) {
                        3, 4 -> {
                            setState(PhoneAuthUiState.State.ErrorWifiVpn)
                            sendScreenView("WI-Fi,VPN切断のお願い", null)
                            return false
                        }
                        else -> {}
                    }
                }
                else -> setError(throwable.toErrorMessage(), throwable.extractErrorMessage())
            }

            setState(PhoneAuthUiState.State.ErrorDefault)
            sendScreenView("回線認証失敗", uiState.value.errorCode)
            return false
        }
    }

    /**
     * Handled the same way as checkVpn but around callApi2, including the branch to ErrorWifiVpn
     * for codes 3 and 4.
     */
    private suspend fun checkProxy(): Boolean {
        try {
            seLaManager.callApi2()
            return true
        } catch (throwable: Throwable) {
            when (throwable) {
                is SELaManager.SELaResultException -> {
                    throwable.resultCode?.let { code ->
                        firebaseAnalyticsEvent.send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
                            ContentSemanticsLambda(code, null, 10).invoke(this)
                        }
                    }
                    setError(throwable.getErrorDescription(application), throwable.getDisplayMessage(application))

                    when (throwable.errorCode) {
                        3, 4 -> {
                            setState(PhoneAuthUiState.State.ErrorWifiVpn)
                            sendScreenView("WI-Fi,VPN切断のお願い", null)
                            return false
                        }
                        else -> {}
                    }
                }
                else -> setError(throwable.toErrorMessage(), throwable.extractErrorMessage())
            }

            setState(PhoneAuthUiState.State.ErrorDefault)
            sendScreenView("回線認証失敗", uiState.value.errorCode)
            return false
        }
    }

    /**
     * Wi-Fi と VPN 接続をチェックします。
     */
    private fun checkWifiVpnConnection(): Boolean {
        // Wi-Fi と VPNをチェックする
        if (NetworkRepository.getInstance(application).isWifiOrVpnConnected()) {
            // Only errorCode receives the detection text. The message becomes empty because
            // setError's default replaces it.
            setError(errorCode = application.getString(R.string.phone_auth_detect_wifi))
            setState(PhoneAuthUiState.State.ErrorWifiVpn)
            sendScreenView("WI-Fi,VPN切断のお願い", null)
            return false
        }
        return true
    }

    /**
     * Only InvalidRequest yields a code, taken from its url. A null url or any other throwable
     * gives an empty string.
     */
    private fun Throwable.extractErrorMessage(): String =
        if (this is SmartpassApiException.InvalidRequest) {
            url ?: ""
        } else {
            ""
        }

    /**
     * API 33 and above needs only READ_PHONE_NUMBERS, API 30 to 32 needs both permissions, and
     * lower levels need only READ_PHONE_STATE. The same list drives both the check and the
     * request.
     */
    private fun getRequiredPermissions(): List<String> =
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> listOf(
                Manifest.permission.READ_PHONE_NUMBERS
            )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> listOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS
            )
            else -> listOf(
                Manifest.permission.READ_PHONE_STATE
            )
        }

    /**
     * Always overwrites both fields, so passing only one of them clears the other to an empty
     * string.
     */
    fun setError(message: String = "", errorCode: String = "") {
        savedStateHandle[KEY_UI_STATE] = uiState.value.copy(
            error = message,
            errorCode = errorCode
        )
    }

    /**
     * Replaces only state and leaves error, errorCode and permissionState unchanged.
     */
    fun setState(state: PhoneAuthUiState.State) {
        savedStateHandle[KEY_UI_STATE] = uiState.value.copy(state = state)
    }

    // region イベント
    sealed class UiEvent {
        data class NeedPermissions(val permissions: List<String>) : UiEvent()
    }
    // endregion
    // endregion

    // region エラーメッセージ・権限
    fun Throwable.toErrorMessage(): String =
        when (this) {
            is SmartpassApiException.NetworkNotConnected -> application.getString(R.string.error_message_no_internet_description)
            is SmartpassApiException.TimedOut -> application.getString((R.string.error_message_timeout_description))
            else -> application.getString((R.string.error_message_general_description))
        }

    /**
     * Granted only when every required permission is granted. A single denied entry makes the
     * whole result Denied.
     */
    fun getPermissionState(): PhoneAuthUiState.PermissionState =
        if (getRequiredPermissions().all {
                ContextCompat.checkSelfPermission(
                    application,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }
        ) PhoneAuthUiState.PermissionState.Granted
        else PhoneAuthUiState.PermissionState.Denied
    // endregion

    // region 画面遷移通知・タップイベント
    fun sendScreenView(label: String?, errorCode: String?) {
        // A null label is sent as an empty string, and errorCode is passed through unchanged,
        // including null.
        firebaseAnalyticsEvent.send(FirebaseAnalyticsCustomEvent.ScreenView) {
            ContentSemanticsLambda(label.orEmpty(), errorCode, 11).invoke(this)
        }
    }

    fun sendTapEvent(eventLabel: String) {
        // The label comes from the state at tap time. NeedsPermission has no label, so taps in
        // that state send nothing.
        val label = when(uiState.value.state) {
            PhoneAuthUiState.State.Initial -> "回線認証のお願い"
            PhoneAuthUiState.State.ErrorAuPayAuth,
            PhoneAuthUiState.State.ErrorDefault -> "回線認証失敗"
            PhoneAuthUiState.State.NeedsPermission -> null
            PhoneAuthUiState.State.Loading -> "回線認証中"
            PhoneAuthUiState.State.Complete -> "回線認証完了"
            PhoneAuthUiState.State.ErrorWifiVpn -> "WI-Fi,VPN切断のお願い"
        }

        label ?: return

        // A code is attached only in ErrorAuPayAuth and ErrorDefault, so taps in ErrorWifiVpn
        // carry none even though errorCode is set there.
        var errorCode: String? = null
        if (uiState.value.state == PhoneAuthUiState.State.ErrorAuPayAuth
            || uiState.value.state == PhoneAuthUiState.State.ErrorDefault) {
            errorCode = uiState.value.errorCode
        }

        firebaseAnalyticsEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            LabelTapSetting(label, eventLabel, errorCode, 19).invoke(this)
        }
    }
    // endregion

    // region 定数コンパニオンオブジェクト
    private companion object {
        // region 定数
        private const val KEY_UI_STATE = "KEY_UI_STATE"
        // endregion
    }
    // endregion
}
