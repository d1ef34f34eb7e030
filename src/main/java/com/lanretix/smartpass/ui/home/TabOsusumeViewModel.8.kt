package com.lanretix.smartpass.ui.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.EntertainmentHistory
import com.lanretix.smartpass.core.model.FrameId
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.Maintenance
import com.lanretix.smartpass.daily.DailyContentsManager
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.AiChatRepository
import com.lanretix.smartpass.repository.BannerRepository
import com.lanretix.smartpass.repository.MaintenanceRepository
import com.lanretix.smartpass.repository.RecommendationsRepository
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.ui.home.aichat.AiChatPontaFabUiState
import com.lanretix.smartpass.ui.home.banner.BannerAnalytics
import com.lanretix.smartpass.ui.home.daily.DailyAnalytics
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentAnalytics
import com.lanretix.smartpass.ui.home.limitednotice.LimitedNoticeAnalytics
import com.lanretix.smartpass.ui.home.navigation.GlobalNavigationAnalytics
import com.lanretix.smartpass.ui.home.notice.NoticeAnalytics
import com.lanretix.smartpass.ui.home.ponta.PontaStateManager
import com.lanretix.smartpass.ui.home.recommend.RecommendationAnalytics
import com.lanretix.smartpass.wallet.WalletManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

@HiltViewModel
class TabOsusumeViewModel @Inject constructor(
    private val application: Application,
    private val appPreferences: AppPreferences,
    private val bannerRepository: BannerRepository,
    private val aiChatRepository: AiChatRepository,
    private val noticeManager: NoticeManager,
    private val recommendationsRepository: RecommendationsRepository,
    private val loginManager: LoginManager,
    private val walletManager: WalletManager,
    private val locationPermissionManager: LocationPermissionManager,
    private val couponComponent: CouponComponent,
    private val pontaStateManager: PontaStateManager,
    private val maintenanceRepository: MaintenanceRepository,
    private val timeRepository: TimeRepository,
    private val bannerAnalytics: BannerAnalytics,
    private val dailyContentsManager: DailyContentsManager,
    private val entertainmentAnalytics: EntertainmentAnalytics,
    private val dailyAnalytics: DailyAnalytics,
    private val noticeAnalytics: NoticeAnalytics,
    private val limitedNoticeAnalytics: LimitedNoticeAnalytics,
    private val recommendationAnalytics: RecommendationAnalytics,
    private val globalNavigationAnalytics: GlobalNavigationAnalytics,
    private val homeImpressionAnalytics: HomeImpressionAnalytics,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val coroutineDispatcher: CoroutineDispatcher,
) : ViewModel() {

    @Suppress("MemberVisibilityCanBePrivate")
    val clickCount: List<FrameId> by ClickCountProperty()

    private var sessionId: String = ""

    private val maintenanceLiveData = MutableLiveData<Maintenance>()

    // banner
    private val bannerState = MutableStateFlow<BannerState>(BannerState.Initial)
    private var bannerJob: Job? = null

    // notice
    private val noticeState = MutableStateFlow<NoticeState>(NoticeState.Initial)
    private var noticeJob: Job? = null

    // limited notice
    private val limitedNoticeState: StateFlow<LimitedNoticeState> =
        noticeManager.limitedNoticeFlow
            .map { notice ->
                if (notice != null) {
                    LimitedNoticeState.Success(listOf(notice))
                } else {
                    // A null notice maps back to Initial rather than to an empty Success list.
                    LimitedNoticeState.Initial
                }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = LimitedNoticeState.Loading
            )

    // entertainment
    private var entertainmentJob: Job? = null

    // daily
    private var homePromotionJob: Job? = null

    // ai chat settings
    private val aiChatPontaFabState = MutableStateFlow(AiChatPontaFabUiState())
    private var aiChatSettingsJob: Job? = null

    private val loadingState = MutableStateFlow(true)
    private val pontaPointState: StateFlow<PontaPointUiState> = MutableStateFlow<PontaPointUiState>(PontaPointUiState.Initial)

    private val stateLiveData = MutableLiveData<Any>()

    // message
    private val messageLiveData = MutableLiveData<String>()

    // menu & location
    private val menuState: StateFlow<MenuState> = MutableStateFlow(MenuState())
    private var menuLocation: MenuLocation = MenuLocation.Initial

    // jobs
    private val activeJobs = arrayListOf<Job>()
    private val jobQueue = ConcurrentLinkedQueue<Job>()
    private val busyFlag = AtomicBoolean(false)

    fun refresh(menuForce: Boolean) {
        // A fresh session id is set before any job restarts, so banner state built during this
        // refresh carries the new id.
        sessionId = UUID.randomUUID().toString()

        cancelJobs()

        viewModelScope.launch {
            prepareRefresh()
            val result = maintenanceRepository.fetchMaintenance()
            // A maintenance fetch error does not block the home screen: it falls through to
            // refreshHome just as when no manual maintenance applies.
            when (result) {
                is ApiResult.Success -> {
                    val now = timeRepository.currentTimeMillis()
                    val maintenance = result.data.findManual(
                        currentDateTime = now
                    )
                    // An active manual maintenance replaces the whole home refresh, so no home
                    // content loads while it is posted.
                    if (maintenance != null) {
                        maintenanceLiveData.postValue(maintenance)
                    } else {
                        refreshHome(menuForce)
                    }
                }
                is ApiResult.Error -> {
                    refreshHome(menuForce)
                }
            }
        }
    }

    fun postUrl(url: String) {
        messageLiveData.postValue(url)
    }

    fun sendLimitedNoticeImpression(limitedNotice: LimitedNotice) {
        viewModelScope.launch {
            sendImpressionLimitedNotice(limitedNotice)
        }
        // This runs at once, without waiting for the launched impression send to finish.
        homeImpressionAnalytics.trackImpression(limitedNotice)
    }

    fun updateAiChatSettings() {
        // Both the remote config flag and premium status are required. Otherwise the FAB state is
        // left as it was.
        if (!Firebase.remoteConfig.getBoolean("ai_chat_enable")) {
            return
        }
        if (!AppRepository.isPremium()) {
            return
        }
        // Any earlier fetch is cancelled so an older response cannot overwrite a newer one.
        aiChatSettingsJob?.cancel()
        aiChatSettingsJob = null
        aiChatSettingsJob = viewModelScope.launch {
            val settings = aiChatRepository.fetchHomeSettings()
            aiChatPontaFabState.update {
                // A null settings response still marks the FAB available, just with a null image
                // URL.
                AiChatPontaFabUiState(
                    isAvailable = true,
                    imageUrl = settings?.launchFloatingButton?.imageUrl,
                )
            }
        }
    }

    fun updateBannerAndMenu(bannerForce: Boolean, menuForce: Boolean) {
        // Only one banner and menu load runs at a time. A new call cancels the previous one.
        bannerJob?.cancel()
        bannerJob = null
        // The cached banner is shown only before the first load, and only while the current time
        // lies within its public start and end. The network load below runs either way.
        if (bannerState.value == BannerState.Initial) {
            val localCacheBanner = appPreferences.getBanner()
            val showBanner = if (localCacheBanner?.let {
                    SmartPassApiResource.isShow(timeRepository.currentTimeMillis(), it.publicStarted, it.publicEnded)
                } == true) {
                localCacheBanner
            } else {
                null
            }
            if (showBanner != null) {
                bannerState.value = BannerState.Success(
                    banners = listOf(showBanner),
                    sessionId = sessionId
                )
            } else if (localCacheBanner != null) {
                appPreferences.resetFirstRun()
            }
        }
        bannerJob = viewModelScope.launch {
            loadBannerAndMenu(bannerForce, menuForce)
        }
    }

    fun updateHomePromotion() {
        homePromotionJob?.cancel()
        homePromotionJob = null
        homePromotionJob = viewModelScope.launch {
            withContext(coroutineDispatcher) {
                updateHomePromotionContent()
            }
        }
    }

    fun updateMenuLocation() {
        viewModelScope.launch {
            val location = locationPermissionManager.getCurrentLocation()
            if (location != null) {
                menuLocation = MenuLocation.Device(
                    latitude = location.latitude,
                    longitude = location.longitude
                )
                // Banners reload only on the first device fix after the menu was last built
                // without one. Later fixes update menuLocation without reloading.
                if (menuState.value.lastUpdateLocation !is MenuLocation.Device) {
                    updateBannerAndMenu(
                        bannerForce = true,
                        menuForce = false
                    )
                }
            }
        }
    }

    fun updatePontaPassBoost(boostEnabled: Boolean) {
        noticeJob?.cancel()
        noticeJob = null

        // Ponta state is reset before the new boost load, so no old value stays visible while it
        // runs.
        pontaStateManager.reset()

        noticeJob = viewModelScope.launch {
            withContext(coroutineDispatcher) {
                updatePontaPassBoostContent(boostEnabled = boostEnabled)
            }
        }
    }

    /**
     * This does not touch noticeJob, homePromotionJob or aiChatSettingsJob, so those keep running
     * across a refresh.
     */
    fun cancelJobs() {
        activeJobs.forEach { it.cancel() }
        activeJobs.clear()
        bannerJob?.cancel()
        bannerJob = null
        entertainmentJob?.cancel()
        entertainmentJob = null
        clearQueuedJobs()
    }

    fun clearQueuedJobs() {
        jobQueue.forEach { it.cancel() }
        jobQueue.clear()
        // The flag is cleared along with the queue so it does not stay set after its queued jobs
        // are cancelled.
        busyFlag.set(false)
    }

    fun updateNoticeState() {
        val notice = appPreferences.getCachedNotices().find { !it.isAlreadyRead() }
        // The loading flag is true when no cached notice is unread, including when the cache is
        // empty.
        loadingState.value = (notice == null)
    }

    sealed class AbortTaskException : RuntimeException() {
        class PrincipalMaintenance : AbortTaskException()
    }

    val entertainmentClickHandler: ((String?, Int, EntertainmentHistory?) -> Unit)?
        get() = when (AppRepository.getWorkLoginData()) {
            is LoginStatus.Smartpass,
            is LoginStatus.Premium -> this::onEntertainmentClickHistory
            else -> null
        }
}
