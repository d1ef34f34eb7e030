/*
 * Runs the app's start-up as a state machine kept in one MutableStateFlow of UiState, which is
 * mirrored into LiveData for observers. The init block starts splash loading, analytics and
 * background refreshes, then fetches maintenance data. From there it either stops on a maintenance
 * state or branches to the push shortcut (checkImage) or to the version.json load. Later steps are
 * chained in two ways: some methods call the next one directly (getPrincipal or checkVtkt to
 * loadLemonade, then loadPrivacyPolicy, checkImage and getUserArea), and callers reacting to
 * states invoke public methods such as routeStartup, lolaLogin, finishLoading and logout. Most
 * steps first compare uiState with their own loading state and return if it matches, so a repeated
 * call while that step runs is ignored.
 */
package com.lanretix.smartpass.ui.setup

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.autoSaver
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.application.InitializeXml
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.LolaErrorInfo
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproUserPropertyComponent
import com.lanretix.pass.launcher.x.app.principal.PrincipalManager
import com.lanretix.pass.launcher.x.jack.JackComponent
import com.lanretix.smartpass.abtesting.ChangeHomeDailyCardInitialOrderAbTestManager
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.abtesting.WeeklyChanceAbTestManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.appscheme.HttpsScheme
import com.lanretix.smartpass.appscheme.SmartpassAppScheme
import com.lanretix.smartpass.auth.PrivacyPolicyManager
import com.lanretix.smartpass.auth.nazs.NazsWorker
import com.lanretix.smartpass.auth.pazs.PazsWorker
import com.lanretix.smartpass.core.model.Geolocation
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.Maintenance
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.core.model.PushPreDialog
import com.lanretix.smartpass.core.model.UserArea
import com.lanretix.smartpass.location.GeocodingService
import com.lanretix.smartpass.navi.NaviTimeManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.push.MarketingCloudComponent
import com.lanretix.smartpass.repairsupport.EntryState
import com.lanretix.smartpass.repairsupport.RepairSupportManager
import com.lanretix.smartpass.repository.BarcodeErrorRepository
import com.lanretix.smartpass.repository.CouponCheckErrorRepository
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.DailyContentsRepository
import com.lanretix.smartpass.repository.HomePromotionRepository
import com.lanretix.smartpass.repository.HomeTitleRepository
import com.lanretix.smartpass.repository.JackImageId
import com.lanretix.smartpass.repository.JackImageRepository
import com.lanretix.smartpass.repository.LemonadeRepository
import com.lanretix.smartpass.repository.MaintenanceRepository
import com.lanretix.smartpass.repository.MenuRepository
import com.lanretix.smartpass.repository.MyPageRepository
import com.lanretix.smartpass.repository.NetworkRepository
import com.lanretix.smartpass.repository.PackageRepository
import com.lanretix.smartpass.repository.PickableCouponRepository
import com.lanretix.smartpass.repository.PointRepository
import com.lanretix.smartpass.repository.PontaPassBoostRepository
import com.lanretix.smartpass.repository.PontaPassPremiumDealRepository
import com.lanretix.smartpass.repository.PushPreDialogRepository
import com.lanretix.smartpass.repository.RhombusRepository
import com.lanretix.smartpass.repository.SearchRepository
import com.lanretix.smartpass.repository.TelasaUpsellRepository
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.repository.UserAreaRepository
import com.lanretix.smartpass.ui.ai.AiChatManager
import com.lanretix.smartpass.ui.notificationdialog.PushPreDialogInfo
import com.lanretix.smartpass.ui.walkthrough.WalkthroughAnalytics
import com.lanretix.smartpass.wallet.WalletManager
import com.lanretix.smartpass.weather.WeatherManager
import com.lanretix.smartpass.worker.OpoPushPermissionWorker
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the startup sequence: maintenance check, version load or push shortcut, the notification
 * dialog, login or principal check, lemonade, privacy policy, image task, user area, then Finish.
 * Each step guards against re-entry by comparing uiState with its own loading state.
 */
internal class CheckVersionViewModel @AssistedInject constructor(
    val application: Application,
    val appPrefs: AppPreferences,
    private val jackImageRepository: JackImageRepository,
    internal val initializeXml: InitializeXml,
    private val telasaUpsellRepository: TelasaUpsellRepository,
    val loginManager: LoginManager,
    private val maintenanceRepository: MaintenanceRepository,
    val networkRepository: NetworkRepository,
    val principalManager: PrincipalManager,
    private val lemonadeRepository: LemonadeRepository,
    private val privacyPolicyManager: PrivacyPolicyManager,
    private val naviTimeManager: NaviTimeManager,
    private val weatherManager: WeatherManager,
    val jackComponent: JackComponent,
    val timeRepository: TimeRepository,
    private val pontaPassBoostRepository: PontaPassBoostRepository,
    private val pointRepository: PointRepository,
    private val homePromotionRepository: HomePromotionRepository,
    private val menuRepository: MenuRepository,
    val cookieManager: AppCookieManager,
    private val packageRepository: PackageRepository,
    private val repairSupportManager: RepairSupportManager,
    private val marketingCloudComponent: MarketingCloudComponent,
    private val musicManager: MusicManager,
    internal val pushPreDialogRepository: PushPreDialogRepository,
    private val myPageRepository: MyPageRepository,
    private val userAreaRepository: UserAreaRepository,
    private val geocodingService: GeocodingService,
    val walkthroughAnalytics: WalkthroughAnalytics,
    private val dailyContentsRepository: DailyContentsRepository,
    private val barcodeErrorRepository: BarcodeErrorRepository,
    private val couponCheckErrorRepository: CouponCheckErrorRepository,
    private val homeTitleRepository: HomeTitleRepository,
    private val pontaPassPremiumDealRepository: PontaPassPremiumDealRepository,
    private val pickableCouponRepository: PickableCouponRepository,
    private val searchRepository: SearchRepository,
    private val couponRepository: CouponRepository,
    private val rhombusRepository: RhombusRepository,
    private val pontaPassBoostAbTestManager: PontaPassBoostAbTestManager,
    private val weeklyChanceAbTestManager: WeeklyChanceAbTestManager,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    val reproManager: ReproManager,
    val walletManager: WalletManager,
    val analyticsManager: AnalyticsManager,
    aiChatManager: AiChatManager,
    private val changeHomeDailyCardInitialOrderAbTestManager: ChangeHomeDailyCardInitialOrderAbTestManager,
    @Assisted val data: Data,
    @Assisted savedStateHandle: SavedStateHandle,
) : ViewModel() {

    // Assisted launch parameters supplied through Factory. isPush and scheme feed the push
    // shortcut in init and routeStartup, isResume enables the MainActivity check in init, and
    // requestLogin makes routeStartup go straight to LolaLogin.
    internal data class Data(
        val isPush: Boolean,
        val isResume: Boolean,
        val requestLogin: Boolean,
        val scheme: Uri?,
    )

    // Splash choice published once by init: ShowCustomSplash when tryLoadingCustomSplashBitmap
    // returns a bitmap, otherwise ShowDefaultSplash.
    internal sealed interface SplashState {
        data object ShowDefaultSplash : SplashState
        data class ShowCustomSplash(val image: Bitmap) : SplashState
    }

    /**
     * UI State.
     */
    internal sealed interface UiState {
        data object Initial : UiState
        data object DoingImageTask : UiState
        data object GetUserArea : UiState
        data object ShowNotificationDialog : UiState
        data class LoadMaintenance(val maintenance: Maintenance) : UiState
        data object LoadingVersionJson : UiState
        data class LoadVersionJsonError(val errorKind: InitializeXml.ErrorKind) : UiState
        data object LoadingPrincipal : UiState
        data object LoadPrincipalError : UiState
        /**
         * Set by retryPrincipal just before it calls getPrincipal, whose guard checks only
         * LoadingPrincipal, so the retry is not blocked by that guard.
         */
        data object LoadingPrincipalRetry : UiState
        data object LoadPrincipalRetryError : UiState
        data object LolaLogin : UiState
        data object LoadingLolaLogin : UiState
        /**
         * A plain class rather than a data class, so each new instance is unequal to the previous
         * one. StateFlow skips a value equal to its current one, so assigning a fresh instance
         * re-emits even when the last state was this same error.
         */
        class LolaLoginNetworkError : UiState
        data class LolaLoginError(val code: Int, val message: String?, val canRetry: Boolean) : UiState
        data class BravoVelLogin(val uri: Uri) : UiState
        data object LoadingBravoVelLogin : UiState
        data object LolaLoginCancel : UiState
        data object LoadingLemonade : UiState
        data object LoadingLemonadeRetry : UiState
        data object LoadingPrivacyPolicy : UiState
        data class ShowPrivacyPolicy(val policyContentInfo: PolicyContentInfo?) : UiState
        data object ShowingPrivacyPolicy : UiState
        data object ShowWalkthrough : UiState
        /**
         * Also a plain class, so two errors carrying the same vtkt still compare unequal and a
         * repeated failure is emitted again.
         */
        class CheckVtktNetworkConnectionError(val vtkt: String): UiState
        data object CheckingVtkt : UiState
        data object Finish : UiState
    }

    // None means no automatic retry is in progress. retryPrincipal moves it through Retry(1) to
    // Retry(4), and getPrincipal puts it back to None on any outcome that does not retry.
    internal sealed interface RetryState {
        data object None : RetryState
        data class Retry(val failedCount: Int) : RetryState
    }

    // Created without a value, so observers receive nothing until the splash coroutine in init
    // finishes.
    internal val splashState = MutableLiveData<SplashState>()

    /** StateFlow of UI state  */
    internal val uiState = MutableStateFlow<UiState>(UiState.Initial)

    /** LiveData of UI state  */
    internal val uiStateLiveData = MutableLiveData<UiState>()

    // StateFlow to control the processing to retry
    private val retryState = MutableStateFlow<RetryState>(RetryState.None)

    // LiveData to control the processing to retry
    internal val retryStateLiveData = MutableLiveData<RetryState>()

    // StateFlow to control the processing to retry
    private val secondaryRetryState = MutableStateFlow<RetryState>(RetryState.None)

    // Mirror of secondaryRetryState, filled by a collector in init in the same way as
    // retryStateLiveData.
    internal val secondaryRetryStateLiveData = MutableLiveData<RetryState>()

    /** Event component  */
    val firebaseEventComponent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    /** User attribute component  */
    val firebaseUserPropertyComponent: FirebaseAnalyticsUserPropertyComponent =
        AnalyticsComponent.getInstance(application).firebaseUserProperty

    /** Repro User Property component  */
    val reproUserPropertyComponent: ReproUserPropertyComponent =
        AnalyticsComponent.getInstance(application).reproUserProperty

    /** Instance of NotificationManagerCompat used throughout this class  */
    internal val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(application)

    // Starts false; isLoadingFlow exposes the same flow read-only, created on first access.
    private val isLoadingState = MutableStateFlow(false)
    internal val isLoadingFlow: StateFlow<Boolean> by lazy { isLoadingState.asStateFlow() }

    /** Push Pre-Dialog  */
    internal val pushPreDialogState = MutableStateFlow<PushPreDialog?>(null)
    // The cast narrows only the static type; both properties refer to the same flow object, so
    // values written to pushPreDialogState are seen here.
    internal val pushPreDialogFlow = pushPreDialogState as StateFlow<PushPreDialog?>
    internal val pushPreDialogInfoState = MutableStateFlow<PushPreDialogInfo?>(null)
    // Same object as pushPreDialogInfoState, typed read-only.
    internal val pushPreDialogInfoFlow = pushPreDialogInfoState as StateFlow<PushPreDialogInfo?>

    /** 通知許可の事前ダイアログで使う画像ローダー (最初に使うときに作る) */
    internal val lazyHolder: Lazy<Any> = lazy(CheckVersionAction(this, 0))

    /** State for notification permission dialog  */
    @OptIn(SavedStateHandleSaveableApi::class)
    internal val showNotificationDialogState: MutableState<Boolean> =
        savedStateHandle.saveable("showNotificationDialog", stateSaver = autoSaver()) {
            // The initializer runs only when the SavedStateHandle has no value under
            // "showNotificationDialog". After recreation the saved Boolean is restored instead of
            // being recomputed. Example: notifications disabled on first start gives true.
            mutableStateOf(!notificationManager.areNotificationsEnabled())
        }

    init {
        viewModelScope.launch {
            // Launched without waiting; the returned server time is not used in this class.
            timeRepository.getServerTime()
        }

        // AIチャットの初期化
        aiChatManager.initialize(application)

        viewModelScope.launch {
            // tryLoadingCustomSplashBitmap runs clearJack first, so outdated cached images are
            // deleted before the splash decision is made.
            val bitmap = tryLoadingCustomSplashBitmap()
            splashState.value = if (bitmap == null) {
                SplashState.ShowDefaultSplash
            } else {
                SplashState.ShowCustomSplash(bitmap)
            }
        }

        viewModelScope.launch {
            // Launched on its own coroutine so its init does not hold up the rest of the start-up.
            changeHomeDailyCardInitialOrderAbTestManager.init()
        }

        // リフレッシュ
        refresh()

        // フローの監視処理を登録
        viewModelScope.launch {
            // These collectors run for the ViewModel's lifetime and copy each StateFlow value into
            // its LiveData. viewModelScope dispatches on the main thread, which setting
            // LiveData.value requires.
            uiState.collect { uiStateLiveData.value = it }
        }

        // リトライ処理
        viewModelScope.launch {
            retryState.collect { retryStateLiveData.value = it }
        }

        // リトライ処理.
        viewModelScope.launch {
            secondaryRetryState.collect { secondaryRetryStateLiveData.value = it }
        }

        // Push 起動時、バージョン情報の取得を省略してログイン処理へ進むかどうか
        var isUsePush = false
        val scheme = data.scheme
        if (data.isPush && scheme != null) {
            // Records the launch scheme for analytics before the push shortcut is decided.
            AnalyticsComponent.setScheme(scheme.toString(), true)
            val webViewScheme = SmartpassAppScheme.WebViewScheme.fromUri(scheme)
            val app = application
            // Example: a push whose scheme is a WebView scheme with a url that HttpsScheme.parse
            // rejects gives true. Otherwise, on resume, the result is true unless a created
            // MainActivity has extraFlag true; finding no MainActivity also gives true, since null
            // != true. Every other case, including a non-push launch, leaves false.
            isUsePush = if (webViewScheme != null &&
                HttpsScheme.parse(Uri.parse(webViewScheme.url)) == null
            ) {
                true
            } else if (data.isResume && app is SmapassApplication) {
                // Entries whose get() returns null or something other than a MainActivity are
                // skipped; the first MainActivity found is used.
                val mainActivity = app.createdActivities
                    .firstNotNullOfOrNull { it.get() as? MainActivity }
                mainActivity?.extraFlag != true
            } else {
                false
            }
        }

        firebaseEventComponent.pv.onScreenView("スプラッシュ")
        firebaseUserPropertyComponent.let {

            // 利用者端末で設定されているアピアランスのモードを user_property へ送信します。
            it.setAppearanceMode()

            // ユーザーの Push ON/OFF を user_property へ送信します。
            it.setNotificationSetting(application)

            // アプリ利用時の GPS 許可設定値を user_property へ送信します。
            it.setGpsPermissionApp(application)

            // デバイスの GPS 許可設定値を user_property へ送信します。
            it.setGpsPermissionDevice(application)
        }
        analyticsManager.sendLastAccessedDTime()

        // Join and login dates are sent only for a user already marked logged in here; checkVtkt
        // and getPrincipal send them again once the principal is confirmed.
        if (loginManager.isLoggedIn()) {
            firebaseUserPropertyComponent.let {
                it.setPPassJoinDate(loginManager)
                it.setJoinYearMonth(loginManager)
                it.setLastLoginDate(timeRepository.currentTimeMillis())
            }
        }

        // メンテナンス情報を取得
        viewModelScope.launch {
            // Only a maintenance entry that findManual matches for the current time stops the
            // start-up. A failed fetch is not treated as maintenance, so start-up continues
            // without this data.
            when (val result = maintenanceRepository.fetchMaintenance()) {
                is ApiResult.Success -> {
                    // 該当するものがあるかチェック
                    val maintenance = result.data.findManual(timeRepository.currentTimeMillis())
                    if (maintenance != null) {
                        // あるならメンテナンス中
                        uiState.value = UiState.LoadMaintenance(maintenance = maintenance)
                    } else {
                        // 各種初期化処理
                        loadVersionJsonOrLogin(isUsePush)
                    }
                }

                is ApiResult.Error -> {
                    // 取得に失敗した場合も初期化処理を続ける
                    loadVersionJsonOrLogin(isUsePush)
                }
            }
        }
    }

    // The push shortcut skips the version.json load: it records the login event and goes straight
    // to checkImage, which then chooses between the principal check and the image step.
    private fun loadVersionJsonOrLogin(isUsePush: Boolean) {
        if (isUsePush) {
            firebaseEventComponent.auIdSettings.onLogin()
            checkImage()
            return
        }
        loadVersionJson()
    }

    // Follows version.json's load, which refresh() starts; a retry's refresh() loads it again and
    // the start-up moves on from there.
    private fun loadVersionJson() {
        // Launched so the caller is not suspended while the load is followed.
        viewModelScope.launch {
            collectVersionJsonState()
        }
    }

    // A stored vtkt without a confirmed LoggedIn status means the principal still needs checking.
    // In that case the call detours through getPrincipal, which can come back here via
    // loadLemonade, loadPrivacyPolicy and the Skip step once the status is settled. Otherwise the
    // image step runs, guarded against re-entry by DoingImageTask.
    fun checkImage() {
        val accessToken = cookieManager.getVtkt()
        if (!accessToken.isNullOrEmpty() && AppRepository.workLoginData !is LoginStatus.LoggedIn) {
            getPrincipal()
        } else {
            // すでにJackImageTaskが実行中の場合は何もしない
            if (uiState.value == UiState.DoingImageTask) {
                return
            }

            uiState.value = UiState.DoingImageTask

            // Navigation time and weather refreshes are started only for a logged-in user and are
            // not awaited.
            if (loginManager.isLoggedIn()) {
                naviTimeManager.refresh()
                weatherManager.refresh()
            }

            viewModelScope.launch {
                // ジャックの更新が完了してから次の処理に移る
                jackComponent.refreshJack()

                // Reached only after refreshJack returns, since that suspend call runs first in
                // the same coroutine.
                getUserArea()
            }
        }
    }

    // Last step before Finish. It stores the area's geolocation and marks the inquiry done, and
    // moves to Finish whether the fetch succeeds or fails.
    private fun getUserArea() {
        // すでに実行済みの場合は何もしない
        if (uiState.value == UiState.GetUserArea) {
            return
        }

        uiState.value = UiState.GetUserArea
        viewModelScope.launch {
            // The fetch is made even when no vtkt is stored.
            when (val result = userAreaRepository.fetchUserArea(cookieManager.getVtkt().orEmpty())) {
                is ApiResult.Success -> {
                    val area = result.data

                    // ユーザー地域情報の取得済みを記録
                    appPrefs.markUserAreaLatLonInquired()

                    // 緯度・経度の取得
                    val geolocation = getGeolocation(area)

                    // 保存
                    appPrefs.setGeolocation(geolocation)
                }

                is ApiResult.Error -> Unit
            }

            // Reached on both success and error of the area fetch. The notification dialog came
            // after version.json (collectVersionJsonState).
            uiState.value = UiState.Finish
        }
    }

    fun routeStartup() {
        val host = data.scheme?.host
        // Example: a push launch whose scheme host is "top" or "osusume" is true. Any other host,
        // a missing scheme, or a non-push launch is false.
        val isPush = data.isPush && (host == "osusume" || host == "top")

        val userID = loginManager.secureDataRepository.secureData

        val state = uiState
        // Branch order sets priority: the push shortcut beats requestLogin, which beats stored
        // credentials; with no stored secure data the flow goes to checkImage.
        when {
            isPush -> loadPrivacyPolicy()
            data.requestLogin -> state.value = UiState.LolaLogin
            userID != null -> {
                val accessToken = cookieManager.getVtkt()
                val sequence = cookieManager.getAcst()
                // Expired user data or a missing vtkt or acst sends the user to LolaLogin without
                // any network call.
                if (userID.isExpired || accessToken.isNullOrEmpty() || sequence.isNullOrEmpty()) {
                    state.value = UiState.LolaLogin
                } else {
                    // CheckVtktを実行
                    checkVtkt(accessToken)
                }
            }

            else -> checkImage()
        }
    }

    // Validates a stored vtkt through principalManager.getPrincipal. A LoggedIn result leads to
    // lemonade or the privacy policy, a non-logged-in status or any non-network error leads to
    // LolaLogin, and a network failure leads to a retryable error state holding the vtkt.
    fun checkVtkt(vtkt: String) {
        // vtktのチェックがすでに実行中の場合は何もしない
        if (uiState.value == UiState.CheckingVtkt) {
            return
        }

        // ネットワーク接続を確認
        if (!networkRepository.isConnected()) {
            uiState.value = UiState.CheckVtktNetworkConnectionError(vtkt)
            return
        }

        uiState.value = UiState.CheckingVtkt

        viewModelScope.launch {
            // vtktの有効性を確認
            when (val result = principalManager.getPrincipal(vtkt)) {
                is ApiResult.Success -> {
                    // ログイン状態でなければログイン画面へ
                    if (result.data !is LoginStatus.LoggedIn) {
                        uiState.value = UiState.LolaLogin
                        return@launch
                    }
                    with(firebaseUserPropertyComponent) {
                        setMembershipStatus(loginManager)
                        setPPassJoinDate(loginManager)
                        setJoinYearMonth(loginManager)
                        setLastLoginDate(timeRepository.currentTimeMillis())
                        setIsFreeTrial(timeRepository.currentTimeMillis())
                    }
                    // Lemonade is attempted only when notifications are disabled; loadLemonade
                    // checks this again together with the vtkt.
                    if (marketingCloudComponent.isNotificationsDisabled()) {
                        loadLemonade()
                    } else {
                        loadPrivacyPolicy()
                    }

                    // These lines run after the next step has been started, because loadLemonade
                    // and loadPrivacyPolicy only set state and launch work without suspending. The
                    // A/B setup therefore does not delay the flow.
                    pontaPassBoostAbTestManager.applyRemoteConfig()

                    val isLegal = walletManager.isLegal()
                    weeklyChanceAbTestManager.applyWeeklyChance(isLegal)

                    // Suspends on the remote config fetch for Premium users, holding only this
                    // coroutine.
                    setPpassTargetGroupNumProfileAndPropertyIfNeeded()
                }
                is ApiResult.Error -> when (result.exception) {
                    // 通信エラーの場合は`CheckVtktNetworkConnectionError`を表示
                    is SmartpassApiException.NetworkNotConnected -> {
                        uiState.value = UiState.CheckVtktNetworkConnectionError(vtkt)
                    }

                    // それ以外のエラーは`LolaLogin`を表示
                    else -> {
                        uiState.value = UiState.LolaLogin
                    }
                }
            }
        }
    }

    // When isVideoAutoPlay is set, the walkthrough state is shown first; otherwise routing starts
    // at once through routeStartup.
    fun showWalkthroughOrRoute() {
        if (appPrefs.isVideoAutoPlay) {
            uiState.value = UiState.ShowWalkthrough
        } else {
            routeStartup()
        }
    }

    // Resets the theme and deletes both cached splash images when appPrefs.lastBannerTime is below
    // a threshold chosen from versionCode.
    private suspend fun clearJack() {
        val refreshVersion = if (packageRepository.versionCode >= 100400L) {
            100400
        } else {
            60602
        }
        // Example: a versionCode of 100500 gives refreshVersion 100400, and a lastBannerTime of
        // 60602 is below it, so the cache is cleared. With a versionCode under 100400 the
        // threshold is 60602, and that same value would not clear anything.
        if (appPrefs.lastBannerTime < refreshVersion) {

            // Clearing the theme makes tryLoadingCustomSplashBitmap return null right after, so
            // the default splash is shown.
            jackComponent.applyTheme(null)

            // スプラッシュ画像キャッシュを破棄
            JackImageId(appPrefs.sessionToken).let {
                appPrefs.countryCode = null
                jackImageRepository.deleteImage(it)
            }
            JackImageId(appPrefs.deviceName).let {
                appPrefs.cachedNoticeToken = null
                jackImageRepository.deleteImage(it)
            }
        }
    }

    // Returns the cached splash image for the current appearance mode, or null when there is no
    // theme or loading fails. On a null result it deletes the non-empty image entries and their
    // prefs so the next start does not retry a broken cache.
    private suspend fun tryLoadingCustomSplashBitmap(): Bitmap? {
        clearJack()
        if (jackComponent.theme == null) {
            return null
        }

        val lightImageId = JackImageId(appPrefs.sessionToken)
        val darkImageId = JackImageId(appPrefs.deviceName)
        val imageId = if (AppRepository.isDarkMode) darkImageId else lightImageId
        // Both ids must have a path even though only one is loaded, so a half-filled light and
        // dark pair counts as unusable and is deleted below.
        val bitmap = if (lightImageId.path.isNotEmpty() && darkImageId.path.isNotEmpty()) {
            jackImageRepository.loadBitmap(imageId)
        } else {
            null
        }

        // 読み込めなかった場合はキャッシュを破棄
        if (bitmap == null) {
            lightImageId.takeIf { it.isNotEmpty }?.let {
                appPrefs.countryCode = null
                jackImageRepository.deleteImage(it)
            }
            darkImageId.takeIf { it.isNotEmpty }?.let {
                appPrefs.cachedNoticeToken = null
                jackImageRepository.deleteImage(it)
            }
        }
        return bitmap
    }

    // Resolves the login principal from the stored vtkt and sets up follow-up work. It reports the
    // acst as the Firebase user id and refreshes the login status first. The result then decides
    // the path: success leads to the lemonade step, while a 401 or UnknownMemberStatus leads to
    // retryPrincipal.
    fun getPrincipal() {
        // Principal取得処理が実行中の場合は何もしない
        if (uiState.value == UiState.LoadingPrincipal) {
            return
        }

        uiState.value = UiState.LoadingPrincipal

        val vtkt = cookieManager.getVtkt()
        // The acst becomes the Firebase user id only when it is non-empty.
        cookieManager.getAcst()?.let {
            if (it.isNotEmpty()) {
                AnalyticsComponent.getInstance(application).firebaseUserId.setUserId(it)
            }
        }
        firebaseEventComponent.auIdSettings.onLogin()
        loginManager.updateLoginStatus()

        // With no vtkt there is nothing to validate, so the user is logged out locally and the
        // flow continues with the privacy policy without a network call.
        if (vtkt.isNullOrEmpty()) {

            // vtktが存在しない場合はログアウト処理を呼ぶ
            principalManager.logout()
            loadPrivacyPolicy()
        } else {
            viewModelScope.launch {
                when (val result = principalManager.getPrincipal(vtkt)) {
                    is ApiResult.Success -> {
                        // UnknownMemberStatusの場合は取得処理のリトライを行う
                        if (AppRepository.workLoginData is LoginStatus.UnknownMemberStatus) {
                            retryPrincipal()
                        } else {
                            // Resetting the counter here means a later failure starts again at
                            // Retry(1).
                            retryState.value = RetryState.None
                            application.let { context ->
                                val nazsConstraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                                val nazsWork = OneTimeWorkRequest.Builder(NazsWorker::class.java).setConstraints(nazsConstraints).build()
                                // REPLACE cancels any pending or running work with the same unique
                                // name, so repeated starts keep at most one Nazs and one Pazs
                                // request. The CONNECTED constraint holds each request until the
                                // network is available.
                                WorkManager.getInstance(context).enqueueUniqueWork("Nazs", ExistingWorkPolicy.REPLACE, nazsWork)
                                val pazsConstraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                                val pazsWork = OneTimeWorkRequest.Builder(PazsWorker::class.java).setConstraints(pazsConstraints).build()
                                WorkManager.getInstance(context).enqueueUniqueWork("Pazs", ExistingWorkPolicy.REPLACE, pazsWork)
                            }
                            reproUserPropertyComponent.setDateMembershipJoin(loginManager)

                            with(firebaseUserPropertyComponent) {
                                setMembershipStatus(loginManager)
                                setPPassJoinDate(loginManager)
                                setJoinYearMonth(loginManager)
                                setLastLoginDate(timeRepository.currentTimeMillis())
                                setIsFreeTrial(timeRepository.currentTimeMillis())
                            }
                            loadLemonade()

                            pontaPassBoostAbTestManager.applyRemoteConfig()

                            val isLegal = walletManager.isLegal()
                            weeklyChanceAbTestManager.applyWeeklyChance(isLegal)

                            setPpassTargetGroupNumProfileAndPropertyIfNeeded()
                        }
                    }

                    is ApiResult.Error -> {
                        val exception = result.exception
                        // A 401 goes to the automatic retry, and a 599 shows the maintenance data
                        // already held by maintenanceRepository. Any other error shows
                        // LoadPrincipalError. Both non-retry paths reset the counter.
                        when {
                            // 401エラーの場合は自動リトライ
                            exception is SmartpassApiException.InvalidStatus &&
                                    exception.code == 401 -> {
                                retryPrincipal()
                            }
                            exception is SmartpassApiException.InvalidStatus &&
                                    exception.code == 599 -> {
                                //メンテナンス対応
                                retryState.value = RetryState.None
                                uiState.value = UiState.LoadMaintenance(
                                    maintenance = maintenanceRepository.maintenance
                                )
                            }
                            else -> {
                                retryState.value = RetryState.None
                                uiState.value = UiState.LoadPrincipalError
                            }
                        }
                    }
                }
            }
        }
    }

    // Asks PrivacyPolicyManager which step applies: a Policy step is shown for consent, and Skip
    // continues to checkImage.
    fun loadPrivacyPolicy() {
        // プライバシーポリシー情報の取得処理が実行中の場合は何もしない
        if (uiState.value == UiState.LoadingPrivacyPolicy) {
            return
        }
        uiState.value = UiState.LoadingPrivacyPolicy

        viewModelScope.launch {
            when (val step = privacyPolicyManager.getStep()) {
                is PrivacyPolicyManager.PrivacyPolicyStep.Policy -> {
                    // プライバシーポリシーが存在する場合
                    uiState.value = UiState.ShowPrivacyPolicy(step.policyContentInfo)
                }

                PrivacyPolicyManager.PrivacyPolicyStep.Skip -> {
                    // プライバシーポリシーが存在しない場合
                    checkImage()
                }
            }
        }
    }

    // Starts the external login for the given activity. Success moves to BravoVelLogin with the
    // extended URL, an error moves to LolaLoginError with its retry flag, and a cancel resets some
    // prefs and moves to LolaLoginCancel.
    fun lolaLogin(activity: ComponentActivity) {

        // LOLAログイン画面取得処理が実行中の場合は何もしない
        if (uiState.value == UiState.LoadingLolaLogin) {
            return
        }

        // ネットワーク接続を確認
        if (!networkRepository.isConnected()) {
            uiState.value = UiState.LolaLoginNetworkError()
            return
        }

        uiState.value = UiState.LoadingLolaLogin

        // The job runs in the activity's lifecycleScope, because login needs the activity; it is
        // cancelled when that activity is destroyed.
        activity.lifecycleScope.launch {
            try {
                val authResult = loginManager.login(activity)
                when (authResult) {
                    is LoginManager.AuthResult.Success -> {
                        OpoPushPermissionWorker.enqueue(application)

                        musicManager.setUiVisible(false)
                        // appendQueryParameter percent-encodes each value, so the done value is
                        // carried as a single encoded parameter on top of bravovelUrl.
                        val uri = Uri.parse(authResult.data.bravovelUrl).buildUpon()
                            .appendQueryParameter("done", "http://portal.example/?spapp=login&ccahashflg=true")
                            .appendQueryParameter("ccalg", "true")
                            .appendQueryParameter("permission", "true")
                            .appendQueryParameter("attrskip", "true")
                            .build()

                        uiState.value = UiState.BravoVelLogin(uri)
                    }
                    is LoginManager.AuthResult.Error -> {
                        when (val info = authResult.error) {
                            // ログイン処理のエラー
                            is LolaErrorInfo.Error -> {
                                uiState.value =
                                    UiState.LolaLoginError(info.code, info.message, info.canRetry)
                            }

                            // ログイン処理のキャンセル
                            is LolaErrorInfo.Cancel -> {
                                // A cancelled login resets the tab index, recent items and rating
                                // flag before reporting the cancellation.
                                appPrefs.let {
                                    it.tabIndex = 0
                                    it.recentItems = null
                                    it.isRatingShown = false
                                }
                                uiState.value = UiState.LolaLoginCancel
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                uiState.value = UiState.LolaLogin
                throw e
            }
        }
    }

    // Clears caches and starts refreshes without waiting for them. The launched refreshes finish
    // in the background; version.json's load moves the start-up on (loadVersionJson).
    fun refresh() {
        // The cache clears run synchronously. The daily contents refresh and the upsell fetch are
        // launched and not awaited.
        initializeXml.refresh()
        viewModelScope.launch {
            dailyContentsRepository.refresh()
        }
        getTelasaUpsell()
        pontaPassBoostRepository.clearCache()
        pointRepository.clearCache()
        homePromotionRepository.clearCache()
        menuRepository.clearCache()
        myPageRepository.clearCache()
        barcodeErrorRepository.clearCache()
        couponCheckErrorRepository.clearCache()
        homeTitleRepository.clearCache()
        pontaPassPremiumDealRepository.clearCache()
        pickableCouponRepository.clearCache()
        repairSupportManager.resetEntryState()
        searchRepository.clearCache()
        couponRepository.clearCache()
        rhombusRepository.clearCache()
    }

    private fun getTelasaUpsell() {
        viewModelScope.launch {
            // A failed fetch clears any saved upsell info, so stale data is not kept.
            when (val result = telasaUpsellRepository.fetchUpsellInfo()) {
                is ApiResult.Success -> appPrefs.saveTelasaUpsell(result.data)
                is ApiResult.Error -> appPrefs.clearTelasaUpsell()
            }
        }
    }

    // Escalates repeated principal failures. From None it sets Retry(1) and calls getPrincipal
    // once more. A second failure sets Retry(2) and asks for login, a third logs out and asks for
    // login, and a fourth logs out and shows LoadPrincipalRetryError.
    private fun retryPrincipal() {
        when (val state = retryState.value) {
            is RetryState.Retry -> {
                when (state.failedCount) {
                    1 -> {
                        retryState.value = RetryState.Retry(2)
                        uiState.value = UiState.LolaLogin
                    }

                    2 -> {
                        retryState.value = RetryState.Retry(3)
                        // 3回目ではログアウト
                        loginManager.logout()
                        uiState.value = UiState.LolaLogin
                    }

                    3 -> {
                        retryState.value = RetryState.Retry(4)
                        // 4回目はログアウトの上、処理中断・エラー表示
                        loginManager.logout()
                        uiState.value = UiState.LoadPrincipalRetryError
                    }

                    else -> {
                        // Any count other than 1 to 3 throws IllegalStateException; this happens
                        // if the method runs again once Retry(4) is set.
                        error("invalid failedCount: ${state.failedCount}")
                    }
                }
            }

            RetryState.None -> {
                // 自動リトライ処理
                retryState.value = RetryState.Retry(1)
                uiState.value = UiState.LoadingPrincipalRetry
                getPrincipal()
            }
        }
    }

    /** 通知許可の事前ダイアログを終え, 起動処理を続ける */
    fun finishLoading() {
        // Continues with the walkthrough or routing once the notification pre-dialog is done.
        showWalkthroughOrRoute()
    }

    /** ログインをやめたとき: 未ログインのまま起動処理を続ける */
    fun logout() {
        // The local logout comes first, so checkImage reads the credentials as they are after the
        // logout.
        principalManager.logout()
        checkImage()
    }

    // Hilt assisted-injection factory. It combines injected dependencies with the per-launch Data
    // and SavedStateHandle.
    @AssistedFactory
    interface Factory {
        fun create(savedStateHandle: SavedStateHandle, data: Data): CheckVersionViewModel
    }

    // Hilt entry point on the activity component, letting an activity obtain Factory without
    // constructor injection.
    @InstallIn(ActivityComponent::class)
    @EntryPoint
    interface ActivityCreatorEntryPoint {
        fun factory(): Factory
    }

    // Turns the area's zip into coordinates. Example: a null or blank zip gives (0.0, 0.0) with
    // errorCode 99 without calling the geocoder, and a geocoder returning null gives (0.0, 0.0)
    // with errorCode 98.
    private suspend fun getGeolocation(area: UserArea): Geolocation {
        val zip = area.zip
        if (zip.isNullOrBlank()) {
            // 緯度・経度取得不可として返す
            return Geolocation(latitude = 0.0, longitude = 0.0, errorCode = 99)
        }
        return geocodingService.geocodeAddress(zip)
            ?: Geolocation(latitude = 0.0, longitude = 0.0, errorCode = 98)
    }

    // Sets the LoadingLemonade guard, then calls the Lemonade API only when a vtkt exists and
    // notifications are disabled. Otherwise it goes straight to the privacy policy.
    private fun loadLemonade() {
        // LemonadeAPI実行処理が実行中の場合は何もしない
        if (uiState.value == UiState.LoadingLemonade) {
            return
        }

        // Lemonade API 実行処理
        uiState.value = UiState.LoadingLemonade

        val vtkt = cookieManager.getVtkt()
        if (!vtkt.isNullOrEmpty() && marketingCloudComponent.isNotificationsDisabled()) {
            getLemonade(vtkt)
            return
        }
        loadPrivacyPolicy()
    }

    private fun getLemonade(vtkt: String) {
        viewModelScope.launch {
            // The fetch result is not inspected; the privacy policy step follows after the call
            // returns, whatever it reports.
            lemonadeRepository.fetchLemonade(vtkt)
            loadPrivacyPolicy()
        }
    }

    // Runs at most once per install for Premium users; the flag is set only after a non-zero group
    // number has been applied.
    private suspend fun setPpassTargetGroupNumProfileAndPropertyIfNeeded() {
        // Premium会員のみ反映
        if (AppRepository.workLoginData !is LoginStatus.Premium) return

        // すでに設定済みの場合は処理を行わない
        if (appPrefs.isPpassTargetGroupNumSet) return

        // Firebase Remote Configから取得
        firebaseRemoteConfig.waitForFetchComplete()

        // A value that is not an integer returns early without setting the flag, so it is read
        // again on a later start. Example: "3" gives 3, while "abc" gives null.
        val targetGroupNum = Firebase.remoteConfig.getString("ppass_targetgroup_num").toIntOrNull() ?: return

        // A group number of 0 sends nothing and leaves the flag unset, so it is checked again next
        // time.
        if (targetGroupNum != 0) {
            reproManager.setSegment(targetGroupNum, "ppass_targetgroup_num")
            firebaseUserPropertyComponent.setPpassTargetGroupNum(targetGroupNum.toString())
            appPrefs.isPpassTargetGroupNumSet = true
        }
    }

    companion object
}
