package com.lanretix.smartpass.ui.home

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.http.smartpass.PartnerRepository
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent
import com.lanretix.pass.launcher.x.home.daily.DailyUpdateTask
import com.lanretix.pass.launcher.x.home.daily.HomeDailyContentsItem
import com.lanretix.smartpass.abtesting.GlobalNavigationMenuAbTestManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Recommendations
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.db.click.ClickManager
import com.lanretix.smartpass.location.GeocodingService
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.repository.AiChatRepository
import com.lanretix.smartpass.repository.BannerRepository
import com.lanretix.smartpass.repository.CampaignBannerRepository
import com.lanretix.smartpass.repository.GlobalNavigationRepository
import com.lanretix.smartpass.repository.NoticeRepository
import com.lanretix.smartpass.repository.RecommendationsRepository
import com.lanretix.smartpass.ui.home.notice.NoticeAnalytics
import com.lanretix.smartpass.ui.home.promotion.PromotionState
import com.lanretix.smartpass.ui.home.promotion.PromotionStateManager
import com.lanretix.smartpass.wallet.WalletInquiryResult
import com.lanretix.smartpass.wallet.WalletManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Top-level state, not held by the view model, so every instance reads and writes the same value;
 * updateClickCount overwrites it on each call.
 */
var frameIds: List<String> = emptyList()
var weeklyLawsonEnabled: Boolean = false

@HiltViewModel
class TabOsusumeViewModel @Inject constructor(
    private val application: Application,
    private val bannerRepository: BannerRepository,
    private val campaignBannerRepository: CampaignBannerRepository,
    private val noticeRepository: NoticeRepository,
    private val noticeManager: NoticeManager,
    private val dailyUpdateTask: DailyUpdateTask,
    private val recommendationsRepository: RecommendationsRepository,
    private val loginManager: LoginManager,
    private val partnerRepository: PartnerRepository,
    private val entertainmentManager: EntertainmentManager,
    private val walletManager: WalletManager,
    private val globalNavigationRepository: GlobalNavigationRepository,
    private val globalNavigationMenuAbTestManager: GlobalNavigationMenuAbTestManager,
    private val aiChatRepository: AiChatRepository,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val reproManager: ReproManager,
    private val promotionStateManager: PromotionStateManager,
    private val geocodingService: GeocodingService,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val firebaseAnalyticsUserPropertyComponent: FirebaseAnalyticsUserPropertyComponent,
    private val noticeAnalytics: NoticeAnalytics,
    private val clickManager: ClickManager,
    ) : ViewModel() {

    private var walletJob: Job? = null

    private val dailyContentsState = MutableStateFlow<DailyContentsState>(DailyContentsState.Initial)

    private val shelfSortToggleState = MutableStateFlow<ShelfSortToggleState>(ShelfSortToggleState.Loading)

    private val loading = MutableStateFlow(false)

    private val recommendationsResult = MutableStateFlow<ApiResult<Recommendations>>(ApiResult.Loading)


    /**
     * Upstream collection stays alive for 5 seconds after the last subscriber leaves, so a short
     * resubscription does not restart it. The initial value is built from the current result, so
     * the first read matches the source.
     */
    val recommendationFrameState: StateFlow<RecommendationFrameState> =
        recommendationsResult
            .map {
                RecommendationFrameState(
                    result = it,
                )
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000L),
                initialValue = RecommendationFrameState(recommendationsResult.value),
            )

    private val walletInquiryResult = MutableStateFlow(WalletInquiryResult())


    private val userPontaState: StateFlow<PontaPointUiState> =
        walletInquiryResult
            .map {
                it.point
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = walletInquiryResult.value.point,
            )


    /**
     * Rebuilt whenever either the daily contents or the Ponta point changes. It starts from the
     * current values of both flows.
     */
    private val weeklyShelfState: StateFlow<WeeklyShelfState> =
        combine(
            dailyContentsState,
            userPontaState,
        ) { dailyContentsState, userPontaState ->
            WeeklyShelfState.create(dailyContentsState, userPontaState)
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000L),
                initialValue = WeeklyShelfState.create(dailyContentsState.value, userPontaState.value),
            )


    private val weeklyLawsonEntityState =  MutableStateFlow<WeeklyLawsonEntityState>(WeeklyLawsonEntityState.Initial)

    private val promotionState = MutableStateFlow(PromotionState())

    private val menuState = MutableStateFlow<MenuState>(MenuState.Loading)
    private var menuLocation: MenuLocation = MenuLocation.None
    private val gachaControlEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val jobs = ArrayList<Job>()

    private val weeklyLawson = MutableStateFlow<Pair<Boolean, WeeklyLawson?>>(false to null)


    /**
     * Each update runs in its own child of viewModelScope, so one failing or slow update does not
     * cancel or delay the others.
     */
    private fun refresh(skipCache: Boolean) {
        val homeInformationJob = viewModelScope.launch { updateHomeInformation(skipCache) }
        jobs.add(homeInformationJob)
        watchJob(homeInformationJob)
        // The time is taken once, when refresh is called, not when the navigation coroutine starts
        // running.
        val currentTimeMillis = System.currentTimeMillis()
        val globalNavigationJob = viewModelScope.launch { updateGlobalNavigation(currentTimeMillis) }
        jobs.add(globalNavigationJob)
        watchJob(globalNavigationJob)
        val limitedNoticesJob = viewModelScope.launch { updateLimitedNotices() }
        jobs.add(limitedNoticesJob)
        watchJob(limitedNoticesJob)
        val noticesJob = viewModelScope.launch { updateNotices() }
        jobs.add(noticesJob)
        watchJob(noticesJob)
        val homeTitleJob = viewModelScope.launch { updateHomeTitle(skipCache) }
        jobs.add(homeTitleJob)
        watchJob(homeTitleJob)
        // The menu update is started directly here rather than through a launched job tracked in
        // jobs.
        updateMenu(skipCache, true)

        // 前回のウォレット更新は中断して取り直す
        walletJob?.cancel()
        walletJob = null
        walletJob = viewModelScope.launch { updateWallet(skipCache) }

        // Weekly Lawson state is reset before its reload starts, so the previous result is not
        // shown during the refresh.
        weeklyLawson.value = false to null
        weeklyLawsonEntityState.value = WeeklyLawsonEntityState.Initial
        val weeklyLawsonJob = viewModelScope.launch { updateWeeklyLawson(skipCache) }
        jobs.add(weeklyLawsonJob)
        watchJob(weeklyLawsonJob)
        val pontaPassPremiumDealJob = viewModelScope.launch { updatePontaPassPremiumDeal(skipCache) }
        jobs.add(pontaPassPremiumDealJob)
        watchJob(pontaPassPremiumDealJob)
        val homeAnshinJob = viewModelScope.launch { updateHomeAnshin() }
        jobs.add(homeAnshinJob)
        watchJob(homeAnshinJob)
        val dailyContentsJob = viewModelScope.launch { updateDailyContents() }
        jobs.add(dailyContentsJob)
        watchJob(dailyContentsJob)
        val recommendationsJob = viewModelScope.launch { updateRecommendations() }
        jobs.add(recommendationsJob)
        watchJob(recommendationsJob)
        val entertainmentJob = viewModelScope.launch { updateEntertainment() }
        watchJob(entertainmentJob)
        jobs.add(entertainmentJob)

        // Users without premium get the empty sort toggle state right away, and no sort request is
        // made.
        if (!AppRepository.isPremium()) {
            shelfSortToggleState.value = ShelfSortToggleState.ErrorOrEmpty
        } else {
            val sortHomeShelfJob = viewModelScope.launch { updateSortHomeShelf() }
            jobs.add(sortHomeShelfJob)
            watchJob(sortHomeShelfJob)
        }
        // For users without premium, this return skips only the gacha parameter request that
        // follows.
        if (!AppRepository.isPremium()) {
            gachaControlEnabled.value = false
            return
        }
        val gachaControlParameterJob = viewModelScope.launch { updateHomeGachaControlParameter() }
        jobs.add(gachaControlParameterJob)
        watchJob(gachaControlParameterJob)
    }

    private suspend fun updateClickCount() {
        // The count below is read only after this fetch-and-activate call has returned.
        firebaseRemoteConfig.fetchAndActivate()
        // The remote value is clamped so toInt cannot overflow: 0 or a negative value becomes 1,
        // and anything above Int.MAX_VALUE becomes Int.MAX_VALUE.
        val count = Firebase.remoteConfig.getLong("home_shelf_sort_count")
            .coerceIn(1L, Int.MAX_VALUE.toLong())
            .toInt()
        val (ids, enabled) = clickManager.getClickCounts(count)
        frameIds = ids
        weeklyLawsonEnabled = enabled
    }

    // 指定した型のデイリーコンテンツを差し替える（nullの場合は削除する）
    private fun replaceDailyContentsItem(clazz: Class<*>, item: HomeDailyContentsItem?) {
        // Works only on a loaded list; in any other state the replacement is dropped.
        val success = dailyContentsState.value as? DailyContentsState.Success ?: return
        // Only the first item of the given type is replaced or removed; later items of the same
        // type are kept.
        val index = success.items.indexOfFirst { clazz.isInstance(it) }
        if (index == -1) {
            return
        }
        val list = success.items.toMutableList()
        if (item == null) {
            list.removeAt(index)
        } else {
            list[index] = item
        }
        // A fresh state object holding a copied list is assigned, so collectors see a new value
        // instead of an in-place change.
        dailyContentsState.value = success.copy(items = list)
    }

    private suspend fun updateLawsonPromotion(skipCache: Boolean, entity: WeeklyLawsonEntity) {
        promotionState.value = promotionStateManager.getPromotionState(skipCache, entity)
    }

    private suspend fun updateMenuStateWithLocation(skipCache: Boolean) {
        // Error and None return before any area lookup, so menuState keeps its previous value in
        // those cases.
        val (latitude, longitude) = when (val location = menuLocation) {
            is MenuLocation.UserArea -> {
                location.latitude to location.longitude
            }
            is MenuLocation.Device -> {
                location.latitude to location.longitude
            }
            is MenuLocation.Error -> {
                // NOTE:GPSエラーの場合はrepro/firebaseにエラーコードを送信する
                val code = location.errorCode.toString()
                reproManager.setUserProperty("pref_code", code)
                firebaseAnalyticsUserPropertyComponent.setPrefCode(code)
                return
            }
            is MenuLocation.None -> {
                return
            }
        }

        // ログインしている場合は緯度経度から取得したコードを送信する
        if (AppRepository.isLogin(application)) {
            val code = geocodingService.reverseGeocodeLocalized(latitude, longitude, "98")
            reproManager.setUserProperty("pref_code", code)
            firebaseAnalyticsUserPropertyComponent.setPrefCode(code)
        }
        val lat = latitude.toString()
        val lon = longitude.toString()

        // Both area lookups run concurrently and awaitAll waits for both; if either deferred
        // throws, awaitAll rethrows and neither the segment nor menuState is updated.
        val (isDeliveryArea, isDeliveryLawsonArea) = awaitAll(
            isDeliveryAreaDeferred(skipCache, lat, lon),
            isDeliveryLawsonAreaDeferred(skipCache, lat, lon),
        )
        // いずれかが取得できなかった場合は9
        val segment = if (isDeliveryArea == null || isDeliveryLawsonArea == null) {
            9
        } else if (!isDeliveryArea) {
            0
        } else if (isDeliveryLawsonArea) {
            2
        } else {
            1
        }
        reproManager.setSegment(segment, "menu_delivery_area")

        // A null lookup result counts as false here, while the segment above reports it separately
        // as 9.
        menuState.value = MenuState(menuLocation,isDeliveryArea == true, isDeliveryLawsonArea == true)
    }


}
