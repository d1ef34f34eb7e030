package com.lanretix.smartpass.ui.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.http.smartpass.PartnerRepository
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.home.daily.DailyUpdateTask
import com.lanretix.pass.launcher.x.home.daily.HomeDailyContentsItem
import com.lanretix.smartpass.abtesting.ChangeHomeDailyCardInitialOrderAbTestManager
import com.lanretix.smartpass.abtesting.GlobalNavigationMenuAbTestManager
import com.lanretix.smartpass.abtesting.HomeGachaAbTestManager
import com.lanretix.smartpass.abtesting.HomeShelfSortAbTestManager
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.campaign.GamplaCampaignManager
import com.lanretix.smartpass.core.model.Geolocation
import com.lanretix.smartpass.core.model.Maintenance
import com.lanretix.smartpass.daily.DailyContentsManager
import com.lanretix.smartpass.db.click.ClickManager
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.location.GeocodingService
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repairsupport.RepairSupportManager
import com.lanretix.smartpass.repository.AiChatRepository
import com.lanretix.smartpass.repository.BannerRepository
import com.lanretix.smartpass.repository.CampaignBannerRepository
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.DailyContentsRepository
import com.lanretix.smartpass.repository.GamplaCampaignRepository
import com.lanretix.smartpass.repository.GlobalNavigationRepository
import com.lanretix.smartpass.repository.HomeInformationRepository
import com.lanretix.smartpass.repository.HomePromotionRepository
import com.lanretix.smartpass.repository.HomeTitleRepository
import com.lanretix.smartpass.repository.MaintenanceRepository
import com.lanretix.smartpass.repository.MenuRepository
import com.lanretix.smartpass.repository.NextRyuuzinRepository
import com.lanretix.smartpass.repository.NoticeRepository
import com.lanretix.smartpass.repository.PontaPassPremiumDealRepository
import com.lanretix.smartpass.repository.RecommendationsRepository
import com.lanretix.smartpass.repository.RotationBannerPositionRepository
import com.lanretix.smartpass.repository.RyuuzinRepository
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.repository.WeeklyChanceRepository
import com.lanretix.smartpass.ui.home.aichat.AiChatPontaFabUiState
import com.lanretix.smartpass.ui.home.anshin.HomeAnshinAnalytics
import com.lanretix.smartpass.ui.home.anshin.HomeAnshinManager
import com.lanretix.smartpass.ui.home.banner.BannerAnalytics
import com.lanretix.smartpass.ui.home.daily.DailyAnalytics
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentAnalytics
import com.lanretix.smartpass.ui.home.information.HomeInformationAnalytics
import com.lanretix.smartpass.ui.home.information.HomeInformationUiState
import com.lanretix.smartpass.ui.home.limitednotice.LimitedNoticeAnalytics
import com.lanretix.smartpass.ui.home.navigation.GlobalNavigationAnalytics
import com.lanretix.smartpass.ui.home.notice.NoticeAnalytics
import com.lanretix.smartpass.ui.home.ponta.PontaPointNotLinkedBottomSheetAnalytics
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics
import com.lanretix.smartpass.ui.home.ponta.PontaStateManager
import com.lanretix.smartpass.ui.home.pppd.PontaPassPremiumDealAnalytics
import com.lanretix.smartpass.ui.home.promotion.HomePromotionAnalytics
import com.lanretix.smartpass.ui.home.promotion.HomePromotionUiState
import com.lanretix.smartpass.ui.home.promotion.LawsonPromotionAnalytics
import com.lanretix.smartpass.ui.home.promotion.PromotionState
import com.lanretix.smartpass.ui.home.promotion.PromotionStateManager
import com.lanretix.smartpass.ui.home.recommend.RecommendationAnalytics
import com.lanretix.smartpass.ui.home.weekly.WeeklyAnalytics
import com.lanretix.smartpass.wallet.WalletManager
import com.lanretix.smartpass.weekly.WeeklyLawsonManager
import com.lanretix.smartpass.weeklychance.WeeklyChanceManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

/**
 * Hilt ViewModel for this home tab. It turns the injected repositories and managers into one
 * StateFlow or LiveData per shelf. Most builder results are held in private Mutable* backings and
 * exposed read-only.
 */
@HiltViewModel
class TabOsusumeViewModel @Inject constructor(
    app: Application,
    appPrefs: AppPreferences,
    bannerRepository: BannerRepository,
    aiChatRepository: AiChatRepository,
    campaignBannerRepository: CampaignBannerRepository,
    entertainmentManager: EntertainmentManager,
    noticeManager: NoticeManager,
    noticeRepository: NoticeRepository,
    partnerRepository: PartnerRepository,
    recommendationsRepository: RecommendationsRepository,
    loginManager: LoginManager,
    walletManager: WalletManager,
    dailyUpdateTask: DailyUpdateTask,
    globalNavigationRepository: GlobalNavigationRepository,
    ryuuzinRepository: RyuuzinRepository,
    nextRyuuzinRepository: NextRyuuzinRepository,
    rotationBannerPositionRepository: RotationBannerPositionRepository,
    locationPermissionManager: LocationPermissionManager,
    couponComponent: CouponComponent,
    pontaStateManager: PontaStateManager,
    maintenanceRepository: MaintenanceRepository,
    timeRepository: TimeRepository,
    reproManager: ReproManager,
    homeInformationRepository: HomeInformationRepository,
    homePromotionRepository: HomePromotionRepository,
    menuRepository: MenuRepository,
    private val cookieManager: AppCookieManager,
    couponRepository: CouponRepository,
    repairSupportManager: RepairSupportManager,
    promotionStateManager: PromotionStateManager,
    homeTitleRepository: HomeTitleRepository,
    pontaPassPremiumDealRepository: PontaPassPremiumDealRepository,
    homeAnshinManager: HomeAnshinManager,
    featureManager: FeatureManager,
    weeklyLawsonManager: WeeklyLawsonManager,
    geocodingService: GeocodingService,
    pontaPassBoostAbTestManager: PontaPassBoostAbTestManager,
    homeShelfSortAbTestManager: HomeShelfSortAbTestManager,
    homeGachaAbTestManager: HomeGachaAbTestManager,
    globalNavigationMenuAbTestManager: GlobalNavigationMenuAbTestManager,
    private val bannerAnalytics: BannerAnalytics,
    dailyContentsManager: DailyContentsManager,
    entertainmentAnalytics: EntertainmentAnalytics,
    private val dailyAnalytics: DailyAnalytics,
    private val noticeAnalytics: NoticeAnalytics,
    private val limitedNoticeAnalytics: LimitedNoticeAnalytics,
    private val recommendationAnalytics: RecommendationAnalytics,
    globalNavigationAnalytics: GlobalNavigationAnalytics,
    private val weeklyAnalytics: WeeklyAnalytics,
    private val pontaShelfAnalytics: PontaShelfAnalytics,
    private val pontaPointNotLinkedBottomSheetAnalytics: PontaPointNotLinkedBottomSheetAnalytics,
    homeInformationAnalytics: HomeInformationAnalytics,
    lawsonPromotionAnalytics: LawsonPromotionAnalytics,
    private val pontaPassPremiumDealAnalytics: PontaPassPremiumDealAnalytics,
    homePromotionAnalytics: HomePromotionAnalytics,
    private val homeAnshinAnalytics: HomeAnshinAnalytics,
    homeImpressionAnalytics: HomeImpressionAnalytics,
    weeklyChanceRepository: WeeklyChanceRepository,
    weeklyChanceManager: WeeklyChanceManager,
    gamplaCampaignRepository: GamplaCampaignRepository,
    gamplaCampaignManager: GamplaCampaignManager,
    clickManager: ClickManager,
    firebaseRemoteConfig: FirebaseRemoteConfig,
    changeHomeDailyCardInitialOrderAbTestManager: ChangeHomeDailyCardInitialOrderAbTestManager,
    dailyContentsRepository: DailyContentsRepository,
    @Named dispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val application = app
    private val appPreferences = appPrefs
    private val bannerRepository = bannerRepository
    private val aiChatRepository = aiChatRepository
    private val campaignBannerRepository = campaignBannerRepository
    private val entertainmentManager = entertainmentManager
    private val noticeManager = noticeManager
    private val noticeRepository = noticeRepository
    private val partnerRepository = partnerRepository
    private val recommendationsRepository = recommendationsRepository
    private val loginManager = loginManager
    private val walletManager = walletManager
    private val dailyUpdateTask = dailyUpdateTask
    private val globalNavigationRepository = globalNavigationRepository
    private val ryuuzinRepository = ryuuzinRepository
    private val nextRyuuzinRepository = nextRyuuzinRepository
    private val rotationBannerPositionRepository = rotationBannerPositionRepository
    private val locationPermissionManager = locationPermissionManager
    private val couponComponent = couponComponent
    private val pontaStateManager = pontaStateManager
    private val maintenanceRepository = maintenanceRepository
    private val timeRepository = timeRepository
    private val reproManager = reproManager
    private val homeInformationRepository = homeInformationRepository
    private val homePromotionRepository = homePromotionRepository
    private val menuRepository = menuRepository
    private val couponRepository = couponRepository
    private val repairSupportManager = repairSupportManager
    private val promotionStateManager = promotionStateManager
    private val homeTitleRepository = homeTitleRepository
    private val pontaPassPremiumDealRepository = pontaPassPremiumDealRepository
    private val homeAnshinManager = homeAnshinManager
    private val featureManager = featureManager
    private val weeklyLawsonManager = weeklyLawsonManager
    private val geocodingService = geocodingService
    private val pontaPassBoostAbTestManager = pontaPassBoostAbTestManager
    private val homeShelfSortAbTestManager = homeShelfSortAbTestManager
    private val homeGachaAbTestManager = homeGachaAbTestManager
    private val globalNavigationMenuAbTestManager = globalNavigationMenuAbTestManager
    private val dailyContentsManager = dailyContentsManager
    private val entertainmentAnalytics = entertainmentAnalytics
    private val globalNavigationAnalytics = globalNavigationAnalytics
    private val homeInformationAnalytics = homeInformationAnalytics
    private val lawsonPromotionAnalytics = lawsonPromotionAnalytics
    private val homePromotionAnalytics = homePromotionAnalytics
    private val homeImpressionAnalytics = homeImpressionAnalytics
    private val weeklyChanceRepository = weeklyChanceRepository
    private val weeklyChanceManager = weeklyChanceManager
    private val gamplaCampaignRepository = gamplaCampaignRepository
    private val gamplaCampaignManager = gamplaCampaignManager
    private val clickManager = clickManager
    private val firebaseRemoteConfig = firebaseRemoteConfig
    private val changeHomeDailyCardInitialOrderAbTestManager =
        changeHomeDailyCardInitialOrderAbTestManager
    private val dailyContentsRepository = dailyContentsRepository
    private val coroutineDispatcher = dispatcher
    // A new random ID for each ViewModel instance. It is a var so it can be replaced for the life
    // of this instance.
    private var sessionId = UUID.randomUUID().toString()
    // AnalyticsComponent.getInstance(app) is called separately for the user-property and event
    // components. Both are taken once at construction.
    private val firebaseAnalyticsUserPropertyComponent =
        AnalyticsComponent.getInstance(app).getFirebaseUserProperty()
    private val firebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(app).getFirebaseEvent()

    // Matches names like "12345678_ウィークリーLAWSON_<number>_..." and captures the number
    private val couponCodePattern =
        Pattern.compile("[0-9]{8}_ウィークリーLAWSON_([0-9]+)_.*", Pattern.CASE_INSENSITIVE)

    // ===================================================
    // Global
    // ===================================================

    val maintenace: MutableLiveData<Maintenance> get() = _maintenance

    val loading: MutableLiveData<ProgressInfo> get() = _loading

    val error: MutableLiveData<Unit> get() = _error

    val load: MutableLiveData<Unit> get() = _load

    private val _loading = MutableLiveData<ProgressInfo>()

    private val _maintenance = MutableLiveData<Maintenance>()

    private val _error = MutableLiveData<Unit>()

    private val _load = MutableLiveData<Unit>()

    // ===================================================
    // 日替わりコンテンツ
    // ===================================================

    // ABテストでの表示順の変更を通知するflow
    val homeDailyCardOrderFlow: StateFlow<Int> = changeHomeDailyCardInitialOrderAbTestManager.updateCount

    // 日替わりコンテンツのViewItemList
    val dailyContentsItemsState = MutableStateFlow<List<HomeDailyContentsItem>?>(null)

    // Stays Initial until the combine at 423 first emits. That combine runs on every change of the
    // daily items or the home title, including the null start value of dailyContentsItemsState.
    private val _dailyContentsState = MutableStateFlow<DailyContentsState>(DailyContentsState.Initial)
    val dailyContentsState: StateFlow<DailyContentsState> = _dailyContentsState

    private val itemList = ArrayList<Any>()

    // items is the same ArrayList object as itemList, not a copy. Changes made through either name
    // are seen through the other.
    val items: ArrayList<Any> = itemList

    // ===================================================
    // バナー
    // ===================================================

    init {
        // Init blocks and property initializers run top to bottom. This block must stay above
        // bannerState, which reads _bannerState when it is initialized.
        _shelfSortToggleState = MutableStateFlow(ShelfSortToggleState.Initial)
        shelfSortToggleState = _shelfSortToggleState
        _bannerState = MutableStateFlow(BannerState.Initial)
    }

    val bannerState: StateFlow<BannerState> = _bannerState

    init {
        _bannerEventState = MutableLiveData(null)
        bannerEventState = _bannerEventState
        _globalNavigationState = MutableStateFlow(GlobalNavigationState.Initial)
        globalNavigationState = _globalNavigationState
        _noticeState = MutableStateFlow(NoticeState.Initial)
        noticeState = _noticeState
        _limitedNoticeState = MutableStateFlow(LimitedNoticeState.Initial)
        limitedNoticeState = _limitedNoticeState
        // No weekly chance filtering is applied until this flag is set.
        _isWeeklyChanceFiltered = MutableStateFlow(false)
        isWeeklyChanceFiltered = _isWeeklyChanceFiltered
        recommendationsResult = MutableStateFlow(null)
        _recommendationFrameState = MutableStateFlow(RecommendationFrameState.Initial)
        recommendationFrameState = _recommendationFrameState
        walletInquiryResult = MutableStateFlow(null)
        _pontaPointUiState = MutableStateFlow(PontaPointUiState.Initial)
        pontaPointUiState = _pontaPointUiState.asStateFlow()
        pontaStateEvent = MutableStateFlow(null)
        _locationEvent = MutableLiveData(null)
        locationEvent = _locationEvent
        locationPermissionState = locationPermissionManager.state
        // transform { emit(it) } re-emits unchanged. stateIn with WhileSubscribed() holds null
        // until a collector subscribes and the upstream emits. It stops collecting the upstream as
        // soon as the last subscriber leaves.
        locationPermissionUiState = locationPermissionManager.state
            .transform { emit(it) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
        _weeklyShelfState = MutableStateFlow(WeeklyShelfState.Initial)
        weeklyShelfState = _weeklyShelfState.asStateFlow()
        _weeklyLawsonEntityState = MutableStateFlow(WeeklyLawsonEntityState.Initial)
        weeklyLawsonEntityState = _weeklyLawsonEntityState.asStateFlow()
        _promotionState = MutableStateFlow(PromotionState.Initial)
        promotionState = _promotionState
        // The page index starts at the first page, 0.
        _pageIndex = MutableStateFlow(0)
        pageIndex = _pageIndex
        _transitionEvent = MutableLiveData()
        transitionEvent = _transitionEvent
        _browserEvent = MutableLiveData()
        browserEvent = _browserEvent
        _dialogEvent = MutableLiveData()
        dialogEvent = _dialogEvent
        _homeInformationFrameState = MutableStateFlow(HomeInformationFrameState.Initial)
        homeInformationFrameState = _homeInformationFrameState.asStateFlow()
        homeInformationUiState = MutableStateFlow(HomeInformationUiState.Initial)
        _homeInformationItem = MutableStateFlow(null)
        homeInformationItem = _homeInformationItem.asStateFlow()
        _homePromotionUiState = MutableStateFlow(HomePromotionUiState())
        homePromotionUiState = _homePromotionUiState.asStateFlow()
        _menuState = MutableStateFlow(MenuState())
        menuState = _menuState.asStateFlow()
        // 98: no stored location, 97: not logged in
        menuLocation = if (AppRepository.isLogin(app)) {
            val geolocation: Geolocation? = appPrefs.getGeolocation()
            if (geolocation != null) {
                // A stored geolocation marked as an error wins over its prefecture and city, and
                // its own errorCode is passed through. The login check above runs first, so a
                // stored location is ignored while logged out. menuLocation is computed once here
                // and does not follow later login or preference changes.
                if (geolocation.isError) {
                    MenuLocation.Error(geolocation.errorCode)
                } else {
                    MenuLocation.UserArea(geolocation.prefecture, geolocation.city)
                }
            } else {
                MenuLocation.Error(98)
            }
        } else {
            MenuLocation.Error(97)
        }
        homeTitleState = MutableStateFlow(null)
        campaignBanners = MutableStateFlow(null)
        // Starts as an empty list rather than null. The deal combine at 397 therefore gets a
        // non-null list from the first emission, while the title, frame setting and banners there
        // can still be null.
        pontaPassPremiumDealItems = MutableStateFlow(emptyList())
        pontaPassPremiumDealFrameSetting = MutableStateFlow(null)
        // Gacha control is off until something sets it. The Ponta point state is first built with
        // it false.
        gachaControlEnabled = MutableStateFlow(false)
        _pontaPassPremiumDealState = MutableStateFlow(PontaPassPremiumDealState.Initial)
        pontaPassPremiumDealState = _pontaPassPremiumDealState.asStateFlow()
        _homeAnshinUiState = MutableStateFlow(HomeAnshinUiState.Initial)
        homeAnshinUiState = _homeAnshinUiState.asStateFlow()

        // viewModelScope runs on Dispatchers.Main.immediate. When this is built on the main
        // thread, each launched block runs right away up to its first suspension. So anything a
        // collector touches synchronously must be assigned above the launch. All these jobs are
        // cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            locationPermissionManager.observePermissionResult().collect {
                onLocationPermissionResult(it)
            }
        }
        viewModelScope.launch {
            // Both inputs are StateFlows, so combine emits immediately with their current values.
            // It then emits again whenever either one changes.
            combine(homeInformationUiState, repairSupportManager.entryState) { uiState, entryState ->
                uiState to entryState
            }.collect { (uiState, entryState) ->
                _homeInformationFrameState.value = buildHomeInformationFrameState(uiState, entryState)
            }
        }
        // Six flows is more than the typed combine overloads take, so the vararg form is used.
        // `values` is an Array of mixed types that buildPontaPointUiState has to index and cast by
        // position. Changing the order here means changing the builder too.
        viewModelScope.launch {
            combine(
                homeTitleState,
                walletInquiryResult,
                pontaStateManager.campaignIds(),
                pontaStateManager.pontaPassPlus(),
                pontaStateManager.prepaidCardDetail(),
                gachaControlEnabled
            ) { values ->
                buildPontaPointUiState(values)
            }.collect {
                _pontaPointUiState.value = it
            }
        }
        // This also uses the vararg combine. Positions in `values` must match
        // buildWeeklyShelfState. Because promotionState is itself derived at 445, a change to the
        // entity state or to the pickable courses can rebuild this shelf twice.
        viewModelScope.launch {
            combine(
                homeTitleState,
                weeklyLawsonManager.weeklyLawsonState(),
                menuState,
                promotionState,
                weeklyLawsonEntityState,
                couponComponent.selectedPickableCourses
            ) { values ->
                buildWeeklyShelfState(values)
            }.collect {
                _weeklyShelfState.value = it
            }
        }
        viewModelScope.launch {
            combine(
                homeTitleState,
                pontaPassPremiumDealFrameSetting,
                campaignBanners,
                pontaPassPremiumDealItems
            ) { homeTitle, frameSetting, banners, dealItems ->
                buildPontaPassPremiumDealState(homeTitle, frameSetting, banners, dealItems)
            }.collect {
                _pontaPassPremiumDealState.value = it
            }
        }
        viewModelScope.launch {
            combine(homeTitleState, homeAnshinManager.observeState()) { homeTitle, anshinState ->
                buildHomeAnshinUiState(homeTitle, anshinState)
            }.collect {
                _homeAnshinUiState.value = it
            }
        }
        viewModelScope.launch {
            combine(recommendationsResult, homeTitleState) { recommendations, homeTitle ->
                buildRecommendationFrameState(recommendations, homeTitle)
            }.collect {
                _recommendationFrameState.value = it
            }
        }
        viewModelScope.launch {
            combine(dailyContentsItemsState, homeTitleState) { dailyItems, homeTitle ->
                buildDailyContentsState(dailyItems, homeTitle)
            }.collect {
                _dailyContentsState.value = it
            }
        }
        // pontaStateEvent is a StateFlow that starts at null, so onPontaStateEvent first receives
        // null. StateFlow also drops a value equal to the current one, so the same event sent
        // twice in a row is delivered once.
        viewModelScope.launch {
            pontaStateEvent.collect {
                onPontaStateEvent(it)
            }
        }
        viewModelScope.launch {
            pontaStateManager.campaignIds().collect {
                onCampaignIdsChanged(it)
            }
        }
        viewModelScope.launch {
            couponComponent.couponUpdates.collect {
                onCouponUpdated(it)
            }
        }
        // Feeds promotionState, which the weekly shelf combine above reads. Any new input here has
        // a knock-on effect on _weeklyShelfState.
        viewModelScope.launch {
            combine(weeklyLawsonEntityState, couponComponent.selectedPickableCourses) { entityState, courses ->
                buildPromotionState(entityState, courses)
            }.collect {
                _promotionState.value = it
            }
        }
        viewModelScope.launch {
            dailyContentsManager.updates.collect {
                onDailyContentsUpdated(it)
            }
        }
        // Runs only for premium users whose wallet is not restricted. A null monthly campaign ends
        // the job. Any result other than Success leaves the filtered campaign IDs untouched, with
        // no retry here.
        viewModelScope.launch {
            if (!AppRepository.isPremium()) {
                return@launch
            }
            if (walletManager.isRestricted()) {
                return@launch
            }
            weeklyChanceRepository.fetch()
            val campaign = weeklyChanceRepository.getMonthlyCampaign() ?: return@launch
            val (primaryIds, secondaryIds) = weeklyChanceManager.partitionCampaignIds(campaign)
            val result = weeklyChanceManager.filterCampaignIds(primaryIds, secondaryIds)
            if (result is ApiResult.Success) {
                weeklyChanceManager.setFilteredCampaignIds(result.data)
            }
        }
        // Same flow as the weekly chance block, gated on premium only; there is no wallet
        // restriction check. Non-Success results are ignored.
        viewModelScope.launch {
            if (!AppRepository.isPremium()) {
                return@launch
            }
            gamplaCampaignRepository.fetch()
            val campaignIds = gamplaCampaignManager.getCampaignIds() ?: return@launch
            val result = gamplaCampaignManager.filterCampaignIds(campaignIds)
            if (result is ApiResult.Success) {
                gamplaCampaignManager.setFilteredCampaignIds(result.data)
            }
        }
        // Orders are applied only while the A/B test is enabled. The order is applied again every
        // time either input changes while enabled, so applyDailyCardInitialOrder must tolerate
        // repeated calls with the same order.
        viewModelScope.launch {
            combine(
                changeHomeDailyCardInitialOrderAbTestManager.isEnabled,
                changeHomeDailyCardInitialOrderAbTestManager.initialOrder
            ) { enabled, order ->
                enabled to order
            }.filter { it.first }
                .collect { (_, order) ->
                    applyDailyCardInitialOrder(order)
                }
        }
        // updateCount is the same flow exposed as homeDailyCardOrderFlow. The UI and this
        // collector both react to every change of it.
        viewModelScope.launch {
            changeHomeDailyCardInitialOrderAbTestManager.updateCount.collect {
                onDailyCardOrderUpdated(it)
            }
        }

        // These are assigned after every launch above has started. Keep them out of any code path
        // a collector can reach before its first suspension.
        impressionItems = ArrayList()
        // The event queue starts empty and the processing flag starts false. The queue is a
        // thread-safe ConcurrentLinkedQueue and the flag is an AtomicBoolean.
        pendingEvents = ConcurrentLinkedQueue()
        isProcessingEvents = AtomicBoolean(false)
        // No navigation is pending at start: the flag is false and there is no target.
        pendingNavigation = MutableStateFlow(false to null)
        _aiChatPontaFabUiState = MutableStateFlow(AiChatPontaFabUiState())
        aiChatPontaFabUiState = _aiChatPontaFabUiState.asStateFlow()
        // AI chat needs both the stored preference and premium status. The value is read once at
        // construction, so a later change to either is not picked up here.
        _isAiChatEnabled = MutableStateFlow(appPrefs.isAiChatEnabled() && AppRepository.isPremium())
        isAiChatEnabled = _isAiChatEnabled.asStateFlow()
        clickCountProperty = ClickCountProperty()
        // The tracker is not created until impressionTracker is first read.
        // createImpressionTracker runs at most once.
        impressionTracker = lazy { createImpressionTracker() }
    }
}
