package com.lanretix.smartpass.ui.home

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.http.smartpass.PartnerRepository
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent
import com.lanretix.pass.launcher.x.home.daily.DailyUpdateTask
import com.lanretix.pass.launcher.x.home.daily.HomeDailyContentsItem
import com.lanretix.smartpass.abtesting.ChangeHomeDailyCardInitialOrderAbTestManager
import com.lanretix.smartpass.abtesting.GlobalNavigationMenuAbTestManager
import com.lanretix.smartpass.abtesting.HomeGachaAbTestManager
import com.lanretix.smartpass.abtesting.HomeShelfSortAbTestManager
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.campaign.GamplaCampaignManager
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.Maintenance
import com.lanretix.smartpass.core.model.PontaPassPremiumDealFrameSetting
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel
import com.lanretix.smartpass.core.model.Recommendations
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.daily.DailyContentsManager
import com.lanretix.smartpass.db.click.ClickManager
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.location.GeocodingService
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.location.LocationPermissionState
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
import com.lanretix.smartpass.ui.home.information.HomeInformationEvent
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
import com.lanretix.smartpass.wallet.WalletInquiryResult
import com.lanretix.smartpass.wallet.WalletManager
import com.lanretix.smartpass.weekly.WeeklyLawsonManager
import com.lanretix.smartpass.weeklychance.WeeklyChanceManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the state for each home section. Each section has a private mutable holder and a read-only
 * StateFlow or LiveData that is the same object. Hilt builds it from the constructor, then fills
 * the two lateinit analytics fields.
 */
@HiltViewModel
class TabOsusumeViewModel @Inject constructor(
    internal val application: Application,
    internal val appPreferences: AppPreferences,
    internal val bannerRepository: BannerRepository,
    internal val aiChatRepository: AiChatRepository,
    internal val campaignBannerRepository: CampaignBannerRepository,
    internal val entertainmentManager: EntertainmentManager,
    internal val noticeManager: NoticeManager,
    internal val noticeRepository: NoticeRepository,
    internal val partnerRepository: PartnerRepository,
    internal val recommendationsRepository: RecommendationsRepository,
    internal val loginManager: LoginManager,
    internal val walletManager: WalletManager,
    internal val dailyUpdateTask: DailyUpdateTask,
    internal val globalNavigationRepository: GlobalNavigationRepository,
    internal val ryuuzinRepository: RyuuzinRepository,
    internal val nextRyuuzinRepository: NextRyuuzinRepository,
    internal val rotationBannerPositionRepository: RotationBannerPositionRepository,
    internal val locationPermissionManager: LocationPermissionManager,
    internal val couponComponent: CouponComponent,
    internal val pontaStateManager: PontaStateManager,
    internal val maintenanceRepository: MaintenanceRepository,
    internal val timeRepository: TimeRepository,
    internal val reproManager: ReproManager,
    internal val homeInformationRepository: HomeInformationRepository,
    internal val homePromotionRepository: HomePromotionRepository,
    internal val menuRepository: MenuRepository,
    internal val appCookieManager: AppCookieManager,
    internal val couponRepository: CouponRepository,
    internal val repairSupportManager: RepairSupportManager,
    internal val promotionStateManager: PromotionStateManager,
    internal val homeTitleRepository: HomeTitleRepository,
    internal val pontaPassPremiumDealRepository: PontaPassPremiumDealRepository,
    internal val homeAnshinManager: HomeAnshinManager,
    internal val featureManager: FeatureManager,
    internal val weeklyLawsonManager: WeeklyLawsonManager,
    internal val geocodingService: GeocodingService,
    internal val pontaPassBoostAbTestManager: PontaPassBoostAbTestManager,
    internal val homeShelfSortAbTestManager: HomeShelfSortAbTestManager,
    internal val homeGachaAbTestManager: HomeGachaAbTestManager,
    internal val globalNavigationMenuAbTestManager: GlobalNavigationMenuAbTestManager,
    internal val bannerAnalytics: BannerAnalytics,
    internal val dailyContentsManager: DailyContentsManager,
    internal val entertainmentAnalytics: EntertainmentAnalytics,
    internal val dailyAnalytics: DailyAnalytics,
    internal val noticeAnalytics: NoticeAnalytics,
    internal val limitedNoticeAnalytics: LimitedNoticeAnalytics,
    internal val recommendationAnalytics: RecommendationAnalytics,
    internal val globalNavigationAnalytics: GlobalNavigationAnalytics,
    internal val weeklyAnalytics: WeeklyAnalytics,
    internal val pontaShelfAnalytics: PontaShelfAnalytics,
    internal val pontaPointNotLinkedBottomSheetAnalytics: PontaPointNotLinkedBottomSheetAnalytics,
    internal val homeInformationAnalytics: HomeInformationAnalytics,
    internal val lawsonPromotionAnalytics: LawsonPromotionAnalytics,
    internal val pontaPassPremiumDealAnalytics: PontaPassPremiumDealAnalytics,
    internal val homePromotionAnalytics: HomePromotionAnalytics,
    internal val homeAnshinAnalytics: HomeAnshinAnalytics,
    internal val homeImpressionAnalytics: HomeImpressionAnalytics,
    internal val weeklyChanceRepository: WeeklyChanceRepository,
    internal val weeklyChanceManager: WeeklyChanceManager,
    internal val gamplaCampaignRepository: GamplaCampaignRepository,
    internal val gamplaCampaignManager: GamplaCampaignManager,
    internal val clickManager: ClickManager,
    internal val firebaseRemoteConfig: FirebaseRemoteConfig,
    internal val changeHomeDailyCardInitialOrderAbTestManager: ChangeHomeDailyCardInitialOrderAbTestManager,
    internal val dailyContentsRepository: DailyContentsRepository,
    internal val coroutineDispatcher: CoroutineDispatcher,
) : ViewModel() {

    private var sessionId = ""

    // Field-injected after the constructor runs, so property initializers and init blocks must not
    // read it. Reading it before injection throws UninitializedPropertyAccessException.
    @Inject
    internal lateinit var firebaseAnalyticsUserPropertyComponent: FirebaseAnalyticsUserPropertyComponent

    @Inject
    internal lateinit var firebaseAnalyticsEventComponent: FirebaseAnalyticsEventComponent

    // Four 8s, then three groups of four digits, each group optionally preceded by a hyphen. Both
    // "8888-1234-5678-9012" and "8888123456789012" fit. The pattern has no anchors: matches()
    // needs the whole input to fit, while find() also accepts a code inside longer text.
    private val couponCodePattern = Pattern.compile("[8]{4}(\\-?[\\d]{4}){3}")

    /**
     * ホームのデイリーカードの並び順
     */
    val homeDailyCardOrderFlow: StateFlow<Int> = dailyContentsRepository.homeDailyCardOrderFlow()

    // Loading progress as a count out of max. Equality and hashing use only progress and max,
    // because complete is derived from them.
    class ProgressInfo(val progress: Int, val max: Int) {
        // Computed once at construction. max 0 gives complete true even at progress 0, and
        // progress above max also counts as complete.
        val complete: Boolean = progress >= max
        override fun equals(other: Any?): Boolean {
            if (this === other){
                return true
            }

            // The type check also returns false for null.
            if (other !is ProgressInfo) {
                return false
            }

            if (progress != other.progress) {
                return false
            }

            if (max != other.max) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var result = progress.hashCode()
            // Int.hashCode() is the value itself. For progress 2 and max 5 this gives 31 * 2 + 5 =
            // 67. Large values wrap around, which hash codes allow.
            result = 31 * result + max.hashCode()
            return result
        }

        override fun toString(): String {
            return "ProgressInfo(progress=${progress}, max=${max})"
        }
    }

    private val mutableProgressInfo = MutableLiveData<ProgressInfo>()

    // The same instance as mutableProgressInfo, so a value set through either name reaches the
    // same observers.
    private val loadingLiveData = mutableProgressInfo

    private val maintenanceLiveData = MutableLiveData<Maintenance>()
    val maintenance = maintenanceLiveData

    private val mutableUnitSignal = MutableLiveData<Unit>()

    // The same instance as mutableUnitSignal. A Unit signal carries no data, so every setValue
    // notifies observers even though the value never changes.
    private val errorLiveData = mutableUnitSignal

    private val mutableLoadSignal = MutableLiveData<Unit>()

    private val loadSignal = mutableLoadSignal

    private val dailyContentsItemsState = MutableStateFlow<List<HomeDailyContentsItem>>(emptyList())

    /**
     * デイリーカードの状態
     */
    private val dailyContentsState = MutableStateFlow<DailyContentsState>(
        DailyContentsState.Loading()
    )
    /**
     * Dailyカードの状態
     */
    val dailyContentsState2: StateFlow<DailyContentsState> = dailyContentsState

    private val dailyContentsItems = ArrayList<HomeDailyContentsItem>()
    private val sortedDailyContentsItems = ArrayList<HomeDailyContentsItem>()

    private val shelfSortToggleState: MutableStateFlow<ShelfSortToggleState> = MutableStateFlow(
        ShelfSortToggleState.Loading()
    )
    // Read-only view of shelfSortToggleState. Like every StateFlow here, it only emits when the
    // new value is not equal to the current one.
    val shelfSortToggleStateFlow: StateFlow<ShelfSortToggleState> = shelfSortToggleState

    /**
     * バナーの状態
     */
    private val bannerState = MutableStateFlow<BannerState>(BannerState.Loading())
    /**
     * バナーの状態
     */
    val bannerState2: StateFlow<BannerState> = bannerState

    private val entertainmentEventLiveData = MutableLiveData<EntertainmentEvent>()
    private val entertainmentLiveData = entertainmentEventLiveData

    /**
     * グローバルナビゲーションの状態
     */
    private val globalNavigationState = MutableStateFlow<GlobalNavigationState>(GlobalNavigationState.Loading())
    /**
     * グローバルナビゲーションの状態
     */
    val globalNavigationStateFlow: StateFlow<GlobalNavigationState> = globalNavigationState

    /**
     * お知らせの状態
     */
    private val noticeState = MutableStateFlow<NoticeState>(NoticeState.Loading())
    /**
     *お知らせの状態
     */
    val noticeState2: StateFlow<NoticeState> = noticeState

    /**
     * 限定お知らせの状態
     */
    private val limitedNoticeState = MutableStateFlow<LimitedNoticeState>(LimitedNoticeState.Loading())
    /**
     * 限定お知らせの状態
     */
    val limitedNoticeState2: StateFlow<LimitedNoticeState> = limitedNoticeState

    // Starts true, so collectors see the loading state before any fetch finishes.
    private val loadingState = MutableStateFlow(true)

    private val loading: StateFlow<Boolean> = loadingState

    /**
     * おすすめ
     */
    private val recommendationsResult = MutableStateFlow<ApiResult<Recommendations>>(ApiResult.Processing())

    private val recommendationFrameState =
        MutableStateFlow<RecommendationFrameState>(RecommendationFrameState.Loading())
    private val recommendationFrameState2: StateFlow<RecommendationFrameState> = recommendationFrameState

    private val walletInquiryResult = MutableStateFlow<WalletInquiryResult>(WalletInquiryResult.Processing())

    /**
     * Ponta残高の概要情報
     */
    private val pontaPointState = MutableStateFlow<PontaPointUiState>(PontaPointUiState.Loading())
    /**
     * Ponta残高の概要情報
     */

    val pontaPointState2: StateFlow<PontaPointUiState> = pontaPointState

    // Held as a StateFlow, so setting the same event twice in a row emits only once. A different
    // value must be set in between for it to fire again.
    private val pontaStateEventState = MutableStateFlow<PontaStateEvent>(PontaStateEvent.Idle)

    // Unlike a StateFlow, MutableLiveData delivers every setValue, even an equal one. It also
    // hands the latest value to each new observer.
    private val pontaStateEventLiveData = MutableLiveData<PontaStateEvent>()

    private val stateLiveData = pontaStateEventLiveData

    /**
     * 位置情報設定の状態
     */
    private val locationPermissionStateFlow: StateFlow<LocationPermissionState> =
        locationPermissionManager.locationPermissionState

    private val locationAreaFlow: StateFlow<String> = locationPermissionManager.currentLocationAreaFlow

    /**
     * WeeklyShelfの状態
     */
    private val weeklyShelfState = MutableStateFlow<WeeklyShelfState>(WeeklyShelfState.Loading())

    /**
     * WeeklyShelfの状態
     */

    private val weeklyShelfState2: StateFlow<WeeklyShelfState> = weeklyShelfState


    private val weeklyLawsonEntityState =
        MutableStateFlow<WeeklyLawsonEntityState>(WeeklyLawsonEntityState.waiting)

    private val weeklyLawsonEntityStateFlow: StateFlow<WeeklyLawsonEntityState> = weeklyLawsonEntityState

    private val promotionState = MutableStateFlow<PromotionState>(PromotionState.Loading())

    val promotionStateFlow: StateFlow<PromotionState> = promotionState

    // Starts at 0, the first page.
    private val pageIndexState = MutableStateFlow<Int>(0)

    private val pageIndexStateFlow: StateFlow<Int> = pageIndexState

    private val messageLiveData = MutableLiveData<String>()

    private val dialogLiveData = messageLiveData

    private val schemeUri = MutableLiveData<Uri>()

    private val urlLiveData = schemeUri
    private val intentLiveData = MutableLiveData<Intent>()

    private val eventLiveData = intentLiveData

    /**
     * インフォメーションフレームの概要状態
     */
    private val homeInformationFrameState =
        MutableStateFlow<HomeInformationFrameState>(HomeInformationFrameState.Loading())
    /**
     * インフォメーションフレームの概要状態
     */
    val homeInformationFrameStateFlow: StateFlow<HomeInformationFrameState> = homeInformationFrameState

    /**
     * インフォメーションの状態
     */
    private val homeInformationUiState = MutableStateFlow(HomeInformationUiState())

    // Events kept in a StateFlow: an event equal to the current one is not re-emitted.
    private val homeInformationEventState = MutableStateFlow<HomeInformationEvent>(HomeInformationEvent.Idle)
    val homeInformationEventStateFlow: StateFlow<HomeInformationEvent> = homeInformationEventState

    /**
     * ホームプロモーション表示の状態
     */
    private val homePromotionUiState = MutableStateFlow(HomePromotionUiState())
    val homePromotionUiStateFlow: StateFlow<HomePromotionUiState> = homePromotionUiState

    /**
     * メニューの状態
     */
    private val menuState = MutableStateFlow(MenuState())
    val menuState2: StateFlow<MenuState> = menuState
    // A plain var, not a flow, so changing it notifies no collector. It starts at HOME.
    private var menuLocation: MenuLocation = MenuLocation.HOME

    /**
     * タイトルの状態
     */
    private val homeTitleState = MutableStateFlow<ApiResult<HomeTitleSettings>>(ApiResult.Processing())

    /**
     * キャンペーンバナーの状態
     */
    private val campaignBannersState = MutableStateFlow<List<CampaignBanner>>(emptyList())

    /**
     * Ponta特典バナーの状態
     */
    private val pontaPassPremiumDealPanelsState = MutableStateFlow<List<PontaPassPremiumDealPanel.Item>>(emptyList())

    /**
     * Ponta特典フレームの状態
     */
    private val pontaPassPremiumDealFrameState =
        MutableStateFlow<ApiResult<PontaPassPremiumDealFrameSetting>>(ApiResult.Processing())

    // Off until something sets it to true.
    private val gachaControlEnabled: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)

    private val pontaPassPremiumDealState = MutableStateFlow<PontaPassPremiumDealState>(PontaPassPremiumDealState.Loading())
    val pontaPassPremiumDealStateFlow: StateFlow<PontaPassPremiumDealState> = pontaPassPremiumDealState

    /**
     * ホーム安心枠の状態
     */

    private val homeAnshinState = MutableStateFlow<HomeAnshinUiState>(HomeAnshinUiState.Idle)
    val homeAnshinStateFlow: StateFlow<HomeAnshinUiState> = homeAnshinState

    // A plain ArrayList with no locking. Adding to or clearing it from more than one thread needs
    // outside synchronization.
    private val activeJobs = ArrayList<Job>()

    // One handle per task, so each task can be checked or cancelled on its own. Each is null until
    // a job of that kind has been started.
    private var entertainmentJob: Job? = null
    private var noticeJob: Job? = null
    private var recommendationsJob: Job? = null
    private var aiChatSettingsJob: Job? = null
    private var refreshJob: Job? = null

    // Lock-free and thread-safe. poll() returns null when the queue is empty instead of blocking.
    private val jobQueue = ConcurrentLinkedQueue<Job>()
    // compareAndSet(false, true) succeeds for exactly one caller until the flag is set back to
    // false.
    private val busyFlag: AtomicBoolean = AtomicBoolean(false)

    // Starts as (false, null), so the WeeklyLawson half can be null and readers must handle it.
    private val weeklyLawsonState = MutableStateFlow<Pair<Boolean, WeeklyLawson?>>(Pair(false, null))

    /**
     * AIチャットPontaアイコンの状態
     */

    private val aiChatPontaFabState = MutableStateFlow(AiChatPontaFabUiState())
    val aiChatPontaFabState2: StateFlow<AiChatPontaFabUiState> = aiChatPontaFabState

    // Starts true, like loadingState, so the UI shows loading until something clears it.
    private val mutableLoadingFlag = MutableStateFlow(true)
    val loadingFlagFlow: StateFlow<Boolean> = mutableLoadingFlag

    private val clickCount by ClickCountProperty(clickManager)

    // Created on first use. The default lazy mode is synchronized, so only one scope is ever
    // built. It has its own Job rather than viewModelScope's, so work launched here is not
    // cancelled when the ViewModel is cleared unless it is cancelled explicitly.
    private val dispatcherScope by lazy { CoroutineScope(coroutineDispatcher) }
}
