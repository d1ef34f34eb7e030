/*
 * Backs the home tab. refresh first checks for a manual maintenance window, then refreshHome
 * launches the coroutines that load each home frame. Each loader writes a private MutableStateFlow
 * or MutableLiveData that the UI reads through a read-only alias of the same object. Several
 * frames are derived instead: collectors started in init combine the shared homeTitleState with a
 * frame's raw data and write the resulting Initial, ErrorOrEmpty or Success state. Refresh jobs
 * are registered with progressStartMonitoring, and refresh calls cancelJobs first. Tap and
 * impression handlers send analytics and post URLs, scheme URIs or PontaStateEvent values for the
 * fragment.
 */
package com.lanretix.smartpass.ui.home

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.pass.launcher.activity.TabBaseFragment
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.http.entertainment.EntertainmentShelfData
import com.lanretix.pass.launcher.http.smartpass.Content
import com.lanretix.pass.launcher.http.smartpass.PartnerRepository
import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.osusume.RecommendationPersonItem
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.home.daily.DailyUpdateTask
import com.lanretix.pass.launcher.x.home.daily.HomeDailyContentsItem
import com.lanretix.smartpass.abtesting.ChangeHomeDailyCardInitialOrderAbTestManager
import com.lanretix.smartpass.abtesting.GlobalNavigationMenuAbTestManager
import com.lanretix.smartpass.abtesting.HomeGachaAbTestManager
import com.lanretix.smartpass.abtesting.HomeShelfSortAbTestManager
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.abtesting.PontaPassBoostEventHandler
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.appscheme.HttpsScheme
import com.lanretix.smartpass.appscheme.SmartpassAppScheme
import com.lanretix.smartpass.campaign.GamplaCampaignManager
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.BannerId
import com.lanretix.smartpass.core.model.BannerType
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.EntertainmentCategory
import com.lanretix.smartpass.core.model.EntertainmentHistory
import com.lanretix.smartpass.core.model.FrameId
import com.lanretix.smartpass.core.model.GlobalNavigationBubble
import com.lanretix.smartpass.core.model.GlobalNavigationItem
import com.lanretix.smartpass.core.model.HomeAnshinData
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.Maintenance
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.core.model.PontaPassPremiumDealFrameSetting
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel
import com.lanretix.smartpass.core.model.Recommendations
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.core.model.filterCoursesByMemberType
import com.lanretix.smartpass.daily.DailyContentsManager
import com.lanretix.smartpass.db.click.ClickManager
import com.lanretix.smartpass.di.AppModule
import com.lanretix.smartpass.feature.FeatureFlag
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
import com.lanretix.smartpass.ui.home.anshin.HomeAnshinState
import com.lanretix.smartpass.ui.home.banner.BannerAnalytics
import com.lanretix.smartpass.ui.home.banner.BannerAnalyticsSender
import com.lanretix.smartpass.ui.home.banner.BannerVisibilityFilter
import com.lanretix.smartpass.ui.home.banner.bannerComparator
import com.lanretix.smartpass.ui.home.daily.DailyAnalytics
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentAnalytics
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentContentItem
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentShelfItem
import com.lanretix.smartpass.ui.home.entertainment.FrameAnalyticsParamsSetter
import com.lanretix.smartpass.ui.home.entertainment.FrameAnalyticsSender
import com.lanretix.smartpass.ui.home.information.HomeInformationAnalytics
import com.lanretix.smartpass.ui.home.information.HomeInformationEvent
import com.lanretix.smartpass.ui.home.information.HomeInformationUiState
import com.lanretix.smartpass.ui.home.limitednotice.LimitedNoticeAnalytics
import com.lanretix.smartpass.ui.home.navigation.GlobalNavigationAnalytics
import com.lanretix.smartpass.ui.home.notice.NoticeAnalytics
import com.lanretix.smartpass.ui.home.ponta.PontaDataSet
import com.lanretix.smartpass.ui.home.ponta.PontaHomeLambdaDispatcher
import com.lanretix.smartpass.ui.home.ponta.PontaPointNotLinkedBottomSheetAnalytics
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics
import com.lanretix.smartpass.ui.home.ponta.PontaState
import com.lanretix.smartpass.ui.home.ponta.PontaStateManager
import com.lanretix.smartpass.ui.home.pppd.PontaPassPremiumDealAnalytics
import com.lanretix.smartpass.ui.home.promotion.HomePromotionAnalytics
import com.lanretix.smartpass.ui.home.promotion.HomePromotionUiState
import com.lanretix.smartpass.ui.home.promotion.LawsonPromotionAnalytics
import com.lanretix.smartpass.ui.home.promotion.PromotionState
import com.lanretix.smartpass.ui.home.promotion.PromotionStateManager
import com.lanretix.smartpass.ui.home.recommend.RecommendationAnalytics
import com.lanretix.smartpass.ui.home.recommend.filterForRecommendation
import com.lanretix.smartpass.ui.home.weekly.WeeklyAnalytics
import com.lanretix.smartpass.wallet.WalletInquiryResult
import com.lanretix.smartpass.wallet.WalletManager
import com.lanretix.smartpass.weekly.WeeklyLawsonManager
import com.lanretix.smartpass.weeklychance.WeeklyChanceManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the state for each home section. Each section has a private mutable holder and a read-only
 * StateFlow or LiveData that is the same object. Hilt builds it from the constructor.
 */
@HiltViewModel
class TabOsusumeViewModel @Inject internal constructor(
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
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) internal val coroutineDispatcher: CoroutineDispatcher,
) : ViewModel() {

    // ===================================================
    // State types of the frames
    // ===================================================

    /**
     * Across every state family here, isSettled is false only for Initial, and isVisible is true
     * only for Success. Initial is neither settled nor visible, ErrorOrEmpty is settled but hidden,
     * and Success is settled and visible. A new state should keep that pairing so the flags agree
     * across frames.
     */
    sealed interface StateProgress {
        /**
         * Each state family fixes this value. The exception is EntertainmentState.Success, which
         * derives it from its category, so several entertainment frames share one state type yet
         * sort as different frames.
         */
        val frameId: FrameId

        /**
         * The same fixed label is used in most states, so it does not tell states or contents
         * apart.
         */
        val contentType: String
            get() = "any contents"
        /**
         * getSortIndex reads these two flags together. Only the settled-and-hidden combination
         * sends a frame to the end.
         */
        val isSettled: Boolean
        val isVisible: Boolean

        // Settled hidden frames sort last; sortable frames follow their position in frameIds,
        // offset by the lowest default index among sortable frames.
        fun getSortIndex(clickCount: List<FrameId>): Int {
            // Int.MAX_VALUE places settled ErrorOrEmpty frames after every visible one. A frame
            // still loading (Initial) keeps its place, so the frames after it wait for it.
            if (isSettled && !isVisible) return Int.MAX_VALUE
            // A frame that is not sortable always sits at its defaultIndex, whatever the click
            // records say.
            if (!frameId.sortable) return frameId.defaultIndex
            // indexOf returns the first position found. A frame listed twice therefore counts only
            // at its earliest place.
            val index = clickCount.indexOf(frameId)
            // A sortable frame with no click record keeps its default place.
            if (index < 0) return frameId.defaultIndex
            // minOf throws on an empty list. This line runs only for a sortable frame, so at least
            // one sortable entry exists. The value is recomputed on every call.
            val min =
                FrameId.entries.filter { it.sortable }.minOf { it.defaultIndex }
            // Worked example: the lowest defaultIndex among sortable frames is 3, and this frame
            // is second in clickCount (index 1). It sorts at 1 + 3 = 4. The first listed frame
            // therefore takes the slot of the first sortable default position.
            return index + min
        }

        /**
         * This companion is empty. Kotlin allows extension members to be declared on
         * StateProgress.Companion only because it exists.
         */
        companion object
    }

    // updateBannerAndMenu can set Success directly from a cached banner before any network answer.
    // The update job started there replaces it later.
    sealed interface BannerState : StateProgress {
        override val frameId: FrameId
            get() = FrameId.Banner

        data object Initial : BannerState {
            override val isSettled: Boolean
                get() = false

            override val isVisible: Boolean
                get() = false
        }

        data object ErrorOrEmpty : BannerState {
            override val isSettled: Boolean
                get() = true

            override val isVisible: Boolean
                get() = false
        }

        /**
         * loadUniqueKey holds the sessionId of the refresh that built the list. Equal banner lists
         * from two refreshes still compare unequal, so the StateFlow emits again instead of
         * conflating them.
         */
        data class Success(
            val banners: List<Banner>,
            val loadUniqueKey: String,
        ) : BannerState {
            override val isSettled: Boolean
                get() = true

            override val isVisible: Boolean
                get() = true
        }
    }

    sealed interface DailyContentsState : StateProgress {
        override val frameId: FrameId
            get() = FrameId.Daily

        data object Initial : DailyContentsState {
            override val isSettled: Boolean
                get() = false

            override val isVisible: Boolean
                get() = false
        }

        data class Success(
            val frameData: HomeTitleSettings.FrameData,
            val contents: List<HomeDailyContentsItem>,
            val loadUniqueKey: String,
        ) : DailyContentsState {
            override val isSettled: Boolean
                get() = true

            override val isVisible: Boolean
                get() = true

            /**
             * Keeps frameData and loadUniqueKey and swaps only the list, the same as copy(contents
             * = contents). replaceDailyContentsItem uses it, so an edited list stays tied to the
             * refresh that loaded it.
             */
            fun copyWithContents(contents: List<HomeDailyContentsItem>): Success {
                return Success(
                    frameData,
                    contents,
                    loadUniqueKey,
                )
            }
        }

        data object ErrorOrEmpty : DailyContentsState {
            override val isSettled: Boolean
                get() = true

            override val isVisible: Boolean
                get() = false
        }
    }

    sealed interface EntertainmentState : StateProgress {

        override val frameId: FrameId
            get() = FrameId.EntertainmentSpecial

        data object Initial : EntertainmentState {
            override val isSettled: Boolean
                get() = false

            override val isVisible: Boolean
                get() = false
        }

        /**
         * original keeps the raw shelf data, and items holds the display rows built from it.
         * updateShelfItemData finds an index in original and writes items at that same index,
         * which relies on both lists sharing one order.
         */
        data class Success(
            val frameData: HomeTitleSettings.EntertainmentFrameData,
            val original: List<EntertainmentShelfData>,
            val items: List<EntertainmentShelfItem>,
            val loadUniqueKey: String,
        ) : EntertainmentState {
            override val frameId: FrameId
                get() = frameData.category.frameId

            override val isSettled: Boolean
                get() = true

            override val isVisible: Boolean
                get() = true

            /**
             * Only the Special category gets its own label. Every other category reports the same
             * string as the default.
             */
            override val contentType: String
                get() = when (frameData.category) {
                    is EntertainmentCategory.Special -> "entertainment:special"
                    else -> "any contents"
                }
        }

        data object ErrorOrEmpty : EntertainmentState {
            override val isSettled: Boolean
                get() = true

            override val isVisible: Boolean
                get() = false
        }
    }

    sealed interface EntertainmentEvent {
        /**
         * equals and hashCode rest on fragment alone, which matches what a one-field data class
         * would give.
         */
        class ChangeView(val fragment: TabBaseFragment) : EntertainmentEvent {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ChangeView) return false
                if (fragment != other.fragment) return false
                return true
            }

            override fun hashCode(): Int {
                return fragment.hashCode()
            }

            override fun toString(): String {
                return "ChangeView(fragment=$fragment)"
            }
        }

        /**
         * Two ShowWebView events with the same url are equal. entertainmentEventLiveData is a
         * LiveData, and a LiveData notifies its observers on every set, even when the value is
         * equal.
         */
        class ShowWebView(val url: String) : EntertainmentEvent {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ShowWebView) return false
                if (url != other.url) return false
                return true
            }

            override fun hashCode(): Int {
                return url.hashCode()
            }

            override fun toString(): String {
                return "ShowWebView(url=$url)"
            }
        }
    }

    sealed interface GlobalNavigationState : StateProgress {

        override val frameId: FrameId get() = FrameId.GlobalNavigation

        /**
         * Content is a plain holder of an item and an optional bubble, not a state. Its instances
         * fill the cells of Success.itemTable.
         */
        data class Content(
            val item: GlobalNavigationItem,
            val bubble: GlobalNavigationBubble?,
        )

        data object Initial : GlobalNavigationState {

            override val isSettled: Boolean get() = false

            override val isVisible: Boolean get() = false
        }

        data object ErrorOrEmpty : GlobalNavigationState {

            override val isSettled: Boolean get() = true

            override val isVisible: Boolean get() = false
        }

        // itemTable is a list of rows, each a list of cells; an empty cell is null. uiPattern is
        // the A/B test pattern to render with.
        data class Success(
            val itemTable: List<List<Content?>>,
            val uiPattern: GlobalNavigationMenuAbTestManager.UiPattern,
        ) : GlobalNavigationState {

            override val isSettled: Boolean get() = true

            override val isVisible: Boolean get() = true
        }
    }

    sealed interface HomeAnshinUiState : StateProgress {

        override val frameId: FrameId get() = FrameId.Anshin

        data object Initial : HomeAnshinUiState {

            override val isSettled: Boolean get() = false

            override val isVisible: Boolean get() = false
        }

        data object ErrorOrEmpty : HomeAnshinUiState {

            override val isSettled: Boolean get() = true

            override val isVisible: Boolean get() = false
        }

        data class Success(
            val frame: HomeTitleSettings.FrameData,
            val data: HomeAnshinState.Data,
        ) : HomeAnshinUiState {

            override val isSettled: Boolean get() = true

            override val isVisible: Boolean get() = true
        }
    }

    // init fills this state by combining homeInformationUiState with
    // repairSupportManager.entryState. A change on either side re-derives it.
    sealed interface HomeInformationFrameState : StateProgress {

        override val frameId: FrameId get() = FrameId.HomeInformation

        data object Initial : HomeInformationFrameState {

            override val isSettled: Boolean get() = false

            override val isVisible: Boolean get() = false
        }

        data object ErrorOrEmpty : HomeInformationFrameState {

            override val isSettled: Boolean get() = true

            override val isVisible: Boolean get() = false
        }

        data class Success(
            val item: HomeInformation.Information,
        ) : HomeInformationFrameState {

            override val isSettled: Boolean get() = true

            override val isVisible: Boolean get() = true
        }
    }

    sealed interface LimitedNoticeState : StateProgress {

        override val frameId: FrameId get() = FrameId.LimitedNotice

        data object Initial : LimitedNoticeState {

            override val isSettled: Boolean get() = false

            override val isVisible: Boolean get() = false
        }

        data object ErrorOrEmpty : LimitedNoticeState {

            override val isSettled: Boolean get() = true

            override val isVisible: Boolean get() = false
        }

        /**
         * Data class equality compares the current contents of the list.
         */
        data class Success(
            val limitedNotices: List<LimitedNotice>,
        ) : LimitedNoticeState {

            override val isSettled: Boolean get() = true

            override val isVisible: Boolean get() = true
        }
    }

    /**
     * お知らせの状態. Same Initial, ErrorOrEmpty and Success pattern as the other frames.
     */
    sealed interface NoticeState : StateProgress {

        override val frameId: FrameId get() = FrameId.Notice

        data object Initial : NoticeState {

            override val isSettled: Boolean get() = false

            override val isVisible: Boolean get() = false
        }

        data object ErrorOrEmpty : NoticeState {

            override val isSettled: Boolean get() = true

            override val isVisible: Boolean get() = false
        }

        /**
         * updateNotices builds Success only from a non-empty filtered list. An empty result
         * becomes ErrorOrEmpty.
         */
        data class Success(
            val notices: List<Notice>,
        ) : NoticeState {

            override val isSettled: Boolean get() = true

            override val isVisible: Boolean get() = true
        }
    }

    /** Location used for the menu: from the device, from the user's area, none, or an error. */
    sealed interface MenuLocation {

        /**
         * updateMenuLocation sets this from a current device fix. Once the menu was last updated
         * from a Device location, later fixes only replace menuLocation and start no new update.
         */
        data class Device(
            val latitude: Double,
            val longitude: Double,
        ) : MenuLocation

        /**
         * updateMenuStateWithLocation sends errorCode as the pref_code user property. It then
         * returns without a delivery lookup, so menuState keeps its previous value.
         */
        data class Error(
            val errorCode: Int,
        ) : MenuLocation

        /**
         * updateMenuStateWithLocation returns at once for None and leaves menuState unchanged.
         */
        data object None : MenuLocation

        /**
         * Built during construction from the geolocation stored in appPreferences. It is also used
         * when that stored entry is not marked as an error.
         */
        data class UserArea(
            val latitude: Double,
            val longitude: Double,
        ) : MenuLocation
    }

    /**
     * Delivery areas of the last menu update. lastUpdateLocation is null until the first update;
     * both flags stay false when a lookup failed.
     */
    data class MenuState(
        val lastUpdateLocation: MenuLocation? = null,
        val isDeliveryArea: Boolean = false,
        val isDeliveryLawsonArea: Boolean = false,
    )

    // The tap handlers below store one of these in pontaStateEventState. A collector in init
    // forwards each stored value to pontaStateEventLiveData.
    sealed interface PontaStateEvent {
        data class ShowDirectEntryDialog(
            val campaignId: PontaPassBoost.CampaignId,
            val viewItem: PontaPassBoost.DirectEntry
        ) : PontaStateEvent

        data class ShowWebView(val url: String) : PontaStateEvent

        data object ShowPontaNotConnectedBottomSheet : PontaStateEvent
        data object ShowPontaCardDialog : PontaStateEvent
        data object Login : PontaStateEvent
        data object Refresh : PontaStateEvent
        data object OpenAuPay : PontaStateEvent
    }

    /**
     * Ponta残高の概要情報. Success carries the Point frame, the Ponta state built from the wallet,
     * boost, campaign and point answers, and whether the gacha variant of the shelf is shown.
     */
    sealed interface PontaPointUiState : StateProgress {

        override val frameId: FrameId get() = FrameId.Point

        data object Initial : PontaPointUiState {
            override val isSettled: Boolean get() = false
            override val isVisible: Boolean get() = false
        }

        data object ErrorOrEmpty : PontaPointUiState {
            override val isSettled: Boolean get() = true
            override val isVisible: Boolean get() = false
        }

        /**
         * isHomeGachaVisible comes through the Ponta point combine from gachaControlEnabled among
         * other inputs. refreshHome forces that input to false for non-premium users.
         */
        data class Success(
            val frame: HomeTitleSettings.FrameData,
            val pontaState: PontaState,
            val isHomeGachaVisible: Boolean,
        ) : PontaPointUiState {
            override val isSettled: Boolean get() = true
            override val isVisible: Boolean get() = true
        }
    }

    /**
     * Ponta特典の状態. Success holds the frame, either the version-up panel or the item panels,
     * the campaign banners and the key of the load that built it.
     */
    sealed interface PontaPassPremiumDealState : StateProgress {

        override val frameId: FrameId get() = FrameId.PontaPassPremiumDeal

        data object Initial : PontaPassPremiumDealState {
            override val isSettled: Boolean get() = false
            override val isVisible: Boolean get() = false
        }

        data object ErrorOrEmpty : PontaPassPremiumDealState {
            override val isSettled: Boolean get() = true
            override val isVisible: Boolean get() = false
        }

        data class Success(
            val frame: HomeTitleSettings.FrameData,
            val panels: Panels,
            val campaignBannerList: List<CampaignBanner>,
            val loadUniqueKey: String,
        ) : PontaPassPremiumDealState {
            override val isSettled: Boolean get() = true
            override val isVisible: Boolean get() = true

            /**
             * Each Success holds exactly one of these shapes: a VersionUpPanel, whose versionUp
             * may itself be null, or the list of item panels.
             */
            sealed interface Panels {
                data class VersionUpPanel(
                    val versionUp: PontaPassPremiumDealFrameSetting.VersionUp?,
                ) : Panels

                data class ItemPanels(
                    val items: List<PontaPassPremiumDealPanel.Item>,
                ) : Panels
            }
        }
    }

    // complete is computed once at construction and is left out of equals, hashCode and toString.
    // ProgressInfo(2, 5) is incomplete, while (5, 5) and (6, 5) are complete. Because complete is
    // derived from the compared fields, two equal instances always agree on it.
    class ProgressInfo(val progress: Int, val max: Int) {
        val complete: Boolean = progress >= max
        override fun equals(other: Any?): Boolean {
            if (this === other){
                return true
            }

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
            // The 31-multiplier scheme mixes both fields in order, so (1, 2) hashes to 31 * 1 + 2
            // = 33 and (2, 1) hashes to 31 * 2 + 1 = 63.
            var result = progress.hashCode()
            result = 31 * result + max.hashCode()
            return result
        }

        override fun toString(): String {
            return "ProgressInfo(progress=${progress}, max=${max})"
        }
    }

    sealed interface RecommendationFrameState : StateProgress {
        override val frameId: FrameId get() = FrameId.Bonus

        data object Initial : RecommendationFrameState {
            /**
             * These families use stored vals instead of getters. The values are constants, so they
             * behave the same as the getter-based families.
             */
            override val isSettled: Boolean = false
            override val isVisible: Boolean = false
        }

        data object ErrorOrEmpty : RecommendationFrameState {
            override val isSettled: Boolean = true
            override val isVisible: Boolean = false
        }

        data class Success(
            val frameData: HomeTitleSettings.FrameData,
            val items: List<RecommendationPersonItem>,
            val loadUniqueKey: String,
        ) : RecommendationFrameState {
            override val isSettled: Boolean = true
            override val isVisible: Boolean = true
        }
    }

    sealed interface ShelfSortToggleState : StateProgress {
        override val frameId: FrameId get() = FrameId.ShelfSortToggle

        data object Initial : ShelfSortToggleState {
            override val isSettled: Boolean = false
            override val isVisible: Boolean = false
        }

        data object ErrorOrEmpty : ShelfSortToggleState {
            override val isSettled: Boolean = true
            override val isVisible: Boolean = false
        }

        /**
         * refreshHome sets ErrorOrEmpty for non-premium users and does not launch
         * updateSortHomeShelfJob. For them the toggle frame stays hidden after every refresh.
         */
        data class Success(val enable: Boolean) : ShelfSortToggleState {
            override val isSettled: Boolean = true
            override val isVisible: Boolean = true
        }
    }

    sealed interface WeeklyShelfState : StateProgress {
        override val frameId: FrameId get() = FrameId.Weekly

        data object Initial : WeeklyShelfState {
            override val isSettled: Boolean = false
            override val isVisible: Boolean = false
        }

        data object ErrorOrEmpty : WeeklyShelfState {
            override val isSettled: Boolean = true
            override val isVisible: Boolean = false
        }

        /**
         * shelves comes from getWeeklyShelf, which builds either one VersionUp shelf or course and
         * item shelves. promotionState is carried in the same value, so a single emission holds
         * both the shelves and the promotion.
         */
        data class Success(
            val frame: HomeTitleSettings.FrameData,
            val shelves: List<Shelf>,
            val promotionState: PromotionState
        ) : WeeklyShelfState {

            override val isSettled: Boolean
                get() = true

            override val isVisible: Boolean
                get() = true

            sealed interface Shelf {

                // Panels shown on a pickable course shelf: either the course picker or a chosen course.
                sealed interface CoursePanel {

                    data class Detail(
                        val course: WeeklyLawson.WeeklyLawsonCourse
                    ) : CoursePanel

                    data object Select : CoursePanel
                }

                /**
                 * getWeeklyShelf always puts CoursePanel.Select first in items. One Detail follows
                 * for each course that passed the home-visibility and member-type filters.
                 */
                data class PickableCourse(
                    val subTitle: HomeTitleSettings.SubTitleData?,
                    val shelfItem: WeeklyLawson.WeeklyLawsonShelf,
                    val items: List<CoursePanel>
                ) : Shelf

                data class VersionUp(val versionUp: WeeklyLawsonEntity.VersionUp) : Shelf

                data class WeeklyItem(
                    val subTitle: HomeTitleSettings.SubTitleData?,
                    val items: List<WeeklyLawson.WeeklyLawsonItem>
                ) : Shelf
            }
        }
    }

    sealed interface WeeklyLawsonEntityState {
        data object Initial : WeeklyLawsonEntityState
        /**
         * Loaded(null) is not Initial. It means a load finished with no entity. Initial is the
         * value refreshHome resets to before each weekly job.
         */
        data class Loaded(val entity: WeeklyLawsonEntity?) : WeeklyLawsonEntityState
    }

    // The class is sealed, so the subclasses declared here are the only ones. PrincipalMaintenance
    // is currently the single case.
    sealed class AbortTaskException : RuntimeException() {
        class PrincipalMaintenance : AbortTaskException()
    }

    inner class ChangeHomeDailyCardInitialOrderAbTest

    // ===================================================
    // Global
    // ===================================================

    // A new random ID for each load. It is replaced at every refresh, so state built during one
    // refresh carries the id of that refresh.
    internal var sessionId = UUID.randomUUID().toString()

    // Both analytics components come from the shared AnalyticsComponent instance for the
    // application. They are resolved once, when the view model is built.
    internal val firebaseAnalyticsUserPropertyComponent: FirebaseAnalyticsUserPropertyComponent =
        AnalyticsComponent.getInstance(application).firebaseUserProperty

    internal val firebaseAnalyticsEventComponent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    // Matches names like "12345678_ウィークリーLAWSON_<number>_..." and captures the number as
    // group 1. matches() needs the whole input to fit.
    internal val couponCodePattern: Pattern =
        Pattern.compile("[0-9]{8}_ウィークリーLAWSON_([0-9]+)_.*", Pattern.CASE_INSENSITIVE)

    /**
     * ホームのデイリーカードの並び順. The A/B test's update count: the UI and the collector in
     * init both react to every change of it.
     */
    val homeDailyCardOrderFlow: StateFlow<Int> = changeHomeDailyCardInitialOrderAbTestManager.updateCount

    // progressLiveData refers to this same object, so anything posted here is seen through either
    // name.
    internal val mutableProgressInfo = MutableLiveData<ProgressInfo>()

    internal val progressLiveData = mutableProgressInfo

    // refresh posts the manual maintenance window here. When it does, the home jobs are not
    // started for that refresh.
    internal val maintenanceLiveData = MutableLiveData<Maintenance?>()
    val maintenance = maintenanceLiveData

    // A Unit signal carries no data, so every setValue notifies observers even though the value
    // never changes. Posted when a notice load fails.
    internal val mutableUnitSignal = MutableLiveData<Unit?>()

    internal val signalLoadNoticeFailed = mutableUnitSignal

    // Posted when a notice load succeeds.
    internal val mutableLoadSignal = MutableLiveData<Unit?>()

    internal val signalLoadNoticeSucceeded = mutableLoadSignal

    // Posted when the global navigation fails to load.
    internal val mainBackToTopEvent = MutableLiveData<Unit?>()

    // ===================================================
    // 日替わりコンテンツ
    // ===================================================

    // 日替わりコンテンツのViewItemList. Null until the first load finishes.
    internal val dailyContentsItemsState = MutableStateFlow<List<HomeDailyContentsItem>?>(null)

    /**
     * デイリーカードの状態
     */
    internal val dailyContentsState = MutableStateFlow<DailyContentsState>(DailyContentsState.Initial)

    /**
     * Dailyカードの状態
     */
    val dailyContentsState2: StateFlow<DailyContentsState> = dailyContentsState

    // Starts as Initial. For non-premium users refreshHome moves it to ErrorOrEmpty; for premium
    // users it is left to updateSortHomeShelfJob.
    internal val shelfSortToggleState: MutableStateFlow<ShelfSortToggleState> = MutableStateFlow(
        ShelfSortToggleState.Initial
    )

    val shelfSortToggleStateFlow: StateFlow<ShelfSortToggleState> = shelfSortToggleState

    // ===================================================
    // バナー
    // ===================================================

    /**
     * バナーの状態
     */
    internal val bannerState = MutableStateFlow<BannerState>(BannerState.Initial)

    /**
     * バナーの状態
     */
    val bannerState2: StateFlow<BannerState> = bannerState

    // Holds the running banner-and-menu update. updateBannerAndMenu cancels it before starting a
    // new one, and cancelJobs cancels it as well.
    internal var bannerJob: Job? = null

    // Receives ShowWebView events from entertainment shelf taps. postValue hands the value to the
    // main thread, and several posts made before it runs collapse to the last one.
    internal val entertainmentEventLiveData = MutableLiveData<EntertainmentEvent?>()

    /**
     * グローバルナビゲーションの状態
     */
    internal val globalNavigationState = MutableStateFlow<GlobalNavigationState>(GlobalNavigationState.Initial)

    /**
     * グローバルナビゲーションの状態
     */
    val globalNavigationStateFlow: StateFlow<GlobalNavigationState> = globalNavigationState

    /**
     * お知らせの状態
     */
    internal val noticeState = MutableStateFlow<NoticeState>(NoticeState.Initial)

    /**
     *お知らせの状態
     */
    val noticeState2: StateFlow<NoticeState> = noticeState

    /**
     * 限定お知らせの状態
     */
    internal val limitedNoticeState = MutableStateFlow<LimitedNoticeState>(LimitedNoticeState.Initial)

    /**
     * 限定お知らせの状態
     */
    val limitedNoticeState2: StateFlow<LimitedNoticeState> = limitedNoticeState

    // Starts true, so collectors see the loading state before any fetch finishes. True while an
    // unread cached notice exists (see updateNoticeState), which locks the limited notice.
    internal val loadingState = MutableStateFlow(true)

    val loading: StateFlow<Boolean> = loadingState

    /**
     * おすすめ. Null until the first answer arrives.
     */
    internal val recommendationsResult = MutableStateFlow<ApiResult<Recommendations?>?>(null)

    // Recomputed by the init collector whenever recommendationsResult or homeTitleState changes,
    // using the latest value of the other.
    internal val recommendationFrameState =
        MutableStateFlow<RecommendationFrameState>(RecommendationFrameState.Initial)
    val recommendationFrameState2: StateFlow<RecommendationFrameState> = recommendationFrameState

    // Null until the first inquiry finishes.
    internal val walletInquiryResult = MutableStateFlow<WalletInquiryResult?>(null)

    /**
     * Ponta残高の概要情報
     */
    internal val pontaPointState = MutableStateFlow<PontaPointUiState>(PontaPointUiState.Initial)

    /**
     * Ponta残高の概要情報
     */
    val pontaPointState2: StateFlow<PontaPointUiState> = pontaPointState

    // Held as a StateFlow, so setting the same event twice in a row emits only once. The fragment
    // sets it back to null once it has handled an event.
    internal val pontaStateEventState = MutableStateFlow<PontaStateEvent?>(null)

    // The LiveData side of pontaStateEventState, fed by the init collector. Each forwarded value,
    // null included, notifies its observers.
    internal val pontaStateEventLiveData = MutableLiveData<PontaStateEvent?>()

    /**
     * 位置情報設定の状態
     */
    val locationPermissionStateFlow: StateFlow<LocationPermissionState> =
        locationPermissionManager.state

    /**
     * The abbreviated location name shown on the daily cards. Null while location is not enabled.
     * Upstream collection stays alive for 5 seconds after the last subscriber leaves.
     */
    val locationAreaFlow: StateFlow<String?> = flow {
        // Each location permission state is handed to LocationTransformCollector together with
        // this flow's collector. stateIn then shares that one upstream among all subscribers and
        // starts from null.
        locationPermissionManager.state.collect(LocationTransformCollector(this, this@TabOsusumeViewModel))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), null)

    /**
     * WeeklyShelfの状態
     */
    internal val weeklyShelfState = MutableStateFlow<WeeklyShelfState>(WeeklyShelfState.Initial)

    /**
     * WeeklyShelfの状態
     */
    val weeklyShelfState2: StateFlow<WeeklyShelfState> = weeklyShelfState

    // refreshHome resets this to Initial before the weekly job runs. The weekly combines in init
    // therefore see Initial instead of the previous refresh's entity.
    internal val weeklyLawsonEntityState =
        MutableStateFlow<WeeklyLawsonEntityState>(WeeklyLawsonEntityState.Initial)

    val weeklyLawsonEntityStateFlow: StateFlow<WeeklyLawsonEntityState> = weeklyLawsonEntityState

    internal val promotionState = MutableStateFlow<PromotionState>(PromotionState.Initial)

    val promotionStateFlow: StateFlow<PromotionState> = promotionState

    internal val pageIndexState = MutableStateFlow<Int>(0)

    val pageIndexStateFlow: StateFlow<Int> = pageIndexState

    // URLs to open. The fragment sets it back to null once it has opened one.
    internal val messageLiveData = MutableLiveData<String?>()

    // Scheme URIs for in-app navigation. onGlobalNavigationItemTap posts the service-list URI
    // here.
    internal val schemeUri = MutableLiveData<Uri?>()

    internal val intentLiveData = MutableLiveData<Intent?>()

    /**
     * インフォメーションフレームの概要状態
     */
    internal val homeInformationFrameState =
        MutableStateFlow<HomeInformationFrameState>(HomeInformationFrameState.Initial)

    /**
     * インフォメーションフレームの概要状態
     */
    val homeInformationFrameStateFlow: StateFlow<HomeInformationFrameState> = homeInformationFrameState

    /**
     * インフォメーションの状態
     */
    internal val homeInformationUiState = MutableStateFlow<HomeInformationUiState>(HomeInformationUiState.Initial)

    // Null means no pending event. As a StateFlow, it drops a new event equal to the one it
    // already holds.
    internal val homeInformationEventState = MutableStateFlow<HomeInformationEvent?>(null)
    val homeInformationEventStateFlow: StateFlow<HomeInformationEvent?> = homeInformationEventState

    /**
     * ホームプロモーション表示の状態
     */
    internal val homePromotionUiState = MutableStateFlow(HomePromotionUiState())
    val homePromotionUiStateFlow: StateFlow<HomePromotionUiState> = homePromotionUiState

    /**
     * メニューの状態
     */
    internal val menuState = MutableStateFlow(MenuState())
    val menuState2: StateFlow<MenuState> = menuState

    // A plain var, not a flow, so changing it notifies no collector. It starts from the stored
    // user area: 98 when none is stored, 97 when not logged in. It is computed once here and does
    // not follow later login or preference changes until updateMenuLocation replaces it.
    internal var menuLocation: MenuLocation = if (AppRepository.isLogin(application)) {
        val geolocation = appPreferences.getGeolocation()
        if (geolocation != null) {
            // A stored geolocation marked as an error wins over its coordinates, and its own
            // errorCode is passed through.
            if (geolocation.isError) {
                MenuLocation.Error(geolocation.errorCode)
            } else {
                MenuLocation.UserArea(geolocation.latitude, geolocation.longitude)
            }
        } else {
            MenuLocation.Error(98)
        }
    } else {
        MenuLocation.Error(97)
    }

    /**
     * タイトルの状態. Null until the first answer arrives.
     */
    internal val homeTitleState = MutableStateFlow<ApiResult<HomeTitleSettings>?>(null)

    /**
     * キャンペーンバナーの状態. Null until the first answer arrives.
     */
    internal val campaignBannersState = MutableStateFlow<List<CampaignBanner>?>(null)

    /**
     * Ponta特典バナーの状態. Starts as an empty list rather than null, so the deal combine gets a
     * non-null list from the first emission.
     */
    internal val pontaPassPremiumDealPanelsState = MutableStateFlow<List<PontaPassPremiumDealPanel.Item>>(emptyList())

    /**
     * Ponta特典フレームの状態
     */
    internal val pontaPassPremiumDealFrameState =
        MutableStateFlow<ApiResult<PontaPassPremiumDealFrameSetting>?>(null)

    // Feeds the Ponta point combine in init. It starts false, and refreshHome sets it back to
    // false for non-premium users on every refresh. For premium users,
    // updateHomeGachaControlParameter runs instead.
    internal val gachaControlEnabled: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)

    internal val pontaPassPremiumDealState = MutableStateFlow<PontaPassPremiumDealState>(PontaPassPremiumDealState.Initial)
    val pontaPassPremiumDealStateFlow: StateFlow<PontaPassPremiumDealState> = pontaPassPremiumDealState

    /**
     * ホーム安心枠の状態
     */
    internal val homeAnshinState = MutableStateFlow<HomeAnshinUiState>(HomeAnshinUiState.Initial)
    val homeAnshinStateFlow: StateFlow<HomeAnshinUiState> = homeAnshinState

    /**
     * One state slot per entertainment frame, in frame order. Indexed by itemPosition - 1 in
     * updateShelfItemData.
     */
    val mutableItemList = arrayListOf<MutableStateFlow<EntertainmentState>>()

    // Jobs launched by refreshHome. cancelJobs cancels every job in the list and then empties it.
    private val activeJobs = ArrayList<Job>()

    // Each of these single-slot jobs is replaced by its own update method, which cancels the
    // previous job first. Of the five, only entertainmentJob is also cancelled by cancelJobs.
    // noticeJob holds the boost and point refresh started by updatePontaPassBoost.
    private var entertainmentJob: Job? = null
    private var noticeJob: Job? = null
    private var homePromotionJob: Job? = null
    private var aiChatSettingsJob: Job? = null
    private var walletJob: Job? = null

    // 進捗監視の対象となるジョブキュー. Lock-free and thread-safe. poll() returns null when the
    // queue is empty instead of blocking.
    internal val jobQueue = ConcurrentLinkedQueue<Job>()

    /**
     * True while a monitor coroutine runs; see progressStartMonitoring. compareAndSet(false, true)
     * succeeds for exactly one caller until the flag is set back to false.
     */
    internal val busyFlag: AtomicBoolean = AtomicBoolean(false)

    // A pair whose first element marks the weekly data as updated. waitUpdateAndGet returns the
    // second element of the first pair whose first element is true. refreshHome resets the pair to
    // (false, null), so waiters block until the new load.
    internal val weeklyLawsonState = MutableStateFlow<Pair<Boolean, WeeklyLawson?>>(Pair(false, null))

    /**
     * AIチャットPontaアイコンの状態
     */
    internal val aiChatPontaFabState = MutableStateFlow(AiChatPontaFabUiState(canShow = false))
    val aiChatPontaFabState2: StateFlow<AiChatPontaFabUiState> = aiChatPontaFabState

    // Starts true, like loadingState, so the UI shows loading until something clears it. The sort
    // toggle reads and clears it.
    internal val loadingFlag = MutableStateFlow(true)
    val loadingFlagFlow: StateFlow<Boolean> = loadingFlag

    /**
     * The frames ordered by the user's clicks, shared by every view model instance.
     */
    val clickCount: List<FrameId> by ClickCountProperty()

    // updateSelectedCount writes this value. In init it is driven through SelectedCountCollector
    // as couponComponent.selectedWeeklyContentIdsState changes.
    private val selectedCountState = MutableStateFlow(0)

    /**
     * The number of coupons chosen for multiple use, shown on the weekly selected-coupon panel.
     */
    val selectedCountStateFlow: StateFlow<Int> = selectedCountState

    // Every collector below starts in viewModelScope when the view model is built, before any
    // refresh, and runs until that scope ends. Each combine re-runs its combiner whenever any one
    // input changes, using the latest value of the others.
    init {
        viewModelScope.launch {
            // repairSupportManager.entryState is combined in so that a change on the
            // repair-support side alone also re-derives the information frame.
            combine(homeInformationUiState, repairSupportManager.entryState) { uiState, entryState ->
                HomeInformationFrameCombiner().invoke(uiState, entryState)
            }.collect(HomeInformationFrameCollector(this@TabOsusumeViewModel))
        }
        // Six flows is more than the typed combine overloads take. The positions of the values
        // must match PontaPointCombineTransform.
        viewModelScope.launch {
            PontaPointCombineFlow(
                arrayOf(
                    homeTitleState,
                    walletInquiryResult,
                    pontaStateManager.campaignIdsFlow,
                    pontaStateManager.boostFlow,
                    pontaStateManager.pointDataFlow,
                    gachaControlEnabled,
                ),
                this@TabOsusumeViewModel,
            ).collect(PontaPointCollector(this@TabOsusumeViewModel))
        }
        // The positions of the values must match WeeklyShelfCombineTransform. Because
        // promotionState is itself derived below, a change to the entity state or to the pickable
        // courses can rebuild this shelf twice.
        viewModelScope.launch {
            WeeklyShelfCombineFlow(
                arrayOf(
                    homeTitleState,
                    weeklyLawsonManager.observeWeeklyLawson(),
                    menuState,
                    promotionState,
                    weeklyLawsonEntityState,
                    couponComponent.selectedPickableCoursesState,
                ),
                this@TabOsusumeViewModel,
            ).collect(WeeklyShelfCollector(this@TabOsusumeViewModel))
        }
        viewModelScope.launch {
            // A single combiner instance is made for this collection and reused for every
            // emission. The same holds for the combiners of the blocks below.
            val combiner = PontaPassPremiumDealCombiner(this@TabOsusumeViewModel)
            combine(
                homeTitleState,
                pontaPassPremiumDealFrameState,
                campaignBannersState,
                pontaPassPremiumDealPanelsState
            ) { homeTitle, frameSetting, banners, dealItems ->
                combiner(homeTitle, frameSetting, banners, dealItems)
            }.collect(PontaPassPremiumDealCollector(this@TabOsusumeViewModel))
        }
        viewModelScope.launch {
            val combiner = HomeAnshinCombiner(this@TabOsusumeViewModel)
            combine(homeTitleState, homeAnshinManager.state) { homeTitle, anshinState ->
                combiner(homeTitle, anshinState)
            }.collect(HomeAnshinCollector(this@TabOsusumeViewModel))
        }
        viewModelScope.launch {
            val combiner = RecommendationFrameCombiner(this@TabOsusumeViewModel)
            combine(recommendationsResult, homeTitleState) { recommendations, homeTitle ->
                combiner(recommendations, homeTitle)
            }.collect(RecommendationFrameCollector(this@TabOsusumeViewModel))
        }
        viewModelScope.launch {
            val combiner = DailyContentsCombiner(this@TabOsusumeViewModel)
            combine(dailyContentsItemsState, homeTitleState) { dailyItems, homeTitle ->
                combiner(dailyItems, homeTitle)
            }.collect(DailyContentsCollector(this@TabOsusumeViewModel))
        }
        // pontaStateEventState is a StateFlow, so the same event sent twice in a row is delivered
        // once. Every value, null included, is handed to the LiveData.
        viewModelScope.launch {
            pontaStateEventState.collect(PontaStateEventCollector(this@TabOsusumeViewModel))
        }
        viewModelScope.launch {
            // Null campaign ID results are skipped. A new CampaignIdCollector is made for each
            // non-null value.
            pontaStateManager.campaignIdsFlow.collect { result ->
                result?.let { CampaignIdCollector(this@TabOsusumeViewModel).emit(it) }
            }
        }
        viewModelScope.launch {
            couponComponent.selectedWeeklyContentIdsState.collect(SelectedCountCollector(this@TabOsusumeViewModel))
        }
        // Feeds promotionState, which the weekly shelf combine above reads. Any new input here has
        // a knock-on effect on weeklyShelfState.
        viewModelScope.launch {
            val loader = WeeklyLawsonLoader(this@TabOsusumeViewModel)
            combine(weeklyLawsonEntityState, couponComponent.selectedPickableCoursesState) { entityState, courses ->
                loader(entityState, courses)
            }.collect(WeeklyLawsonStateCollector(this@TabOsusumeViewModel))
        }
        viewModelScope.launch {
            dailyContentsManager.eventFlow.collect(EditScreenCollector(this@TabOsusumeViewModel))
        }
        // Runs only for premium users. A null monthly campaign ends the job. Any result other than
        // Success leaves the saved campaign IDs untouched, with no retry here.
        viewModelScope.launch {
            if (!AppRepository.isPremium()) {
                return@launch
            }
            // fetchWeeklyChance completes before getMonthlyCampaign reads the campaign, because
            // both run one after the other in this coroutine.
            weeklyChanceRepository.fetchWeeklyChance()
            val campaign = weeklyChanceRepository.getMonthlyCampaign() ?: return@launch
            // The pair from partitionCampaignIds is split into primary and secondary groups. They
            // are passed to syncCampaignIds in that order.
            val (primaryIds, secondaryIds) = weeklyChanceManager.partitionCampaignIds(campaign)
            val result = weeklyChanceManager.syncCampaignIds(primaryIds, secondaryIds)
            if (result is ApiResult.Success) {
                weeklyChanceManager.saveWeeklyChanceGamplaIds(result.data)
            }
        }
        // Same flow as the weekly chance block, gated on premium only. Non-Success results are
        // ignored.
        viewModelScope.launch {
            if (!AppRepository.isPremium()) {
                return@launch
            }
            gamplaCampaignRepository.refreshCampaigns()
            val campaignIds = gamplaCampaignManager.getCampaignIds() ?: return@launch
            val result = gamplaCampaignManager.updateCampaignIds(campaignIds)
            if (result is ApiResult.Success) {
                gamplaCampaignManager.saveOtherGamplaIds(result.data)
            }
        }
        // Every change of the daily card order while the A/B test is in effect rebuilds the daily
        // items, so the new order is shown.
        viewModelScope.launch {
            TrueOnlyFlow(changeHomeDailyCardInitialOrderAbTestManager.state)
                .collect(RefreshCollector(this@TabOsusumeViewModel))
        }
        viewModelScope.launch {
            // A StateFlow gives a new collector its current value, so the current update count is
            // handled once at start. Every later change is handled as well.
            homeDailyCardOrderFlow.collect(DailyContentsOrderCollector(this@TabOsusumeViewModel))
        }
        viewModelScope.launch {
            // filter drops nulls, but the element type stays nullable, so the let is still needed
            // to hand emit a non-null location.
            locationPermissionManager.getLastLocation().filter { it != null }.collect { location ->
                location?.let { DailyContentsLocationCollector(this@TabOsusumeViewModel).emit(it) }
            }
        }
    }

    // ===================================================
    // Refresh and jobs
    // ===================================================

    fun refresh(menuForce: Boolean) {
        // The ID is renewed before cancelJobs and before any fetch. Even the cached banner set in
        // updateBannerAndMenu therefore carries this refresh's key.
        sessionId = UUID.randomUUID().toString()

        // Cancels the previous refresh's jobs and clears the progress queue before the maintenance
        // check. A second refresh during loading drops the first one's work.
        cancelJobs()

        viewModelScope.launch {
            // This maintenance fetch is launched directly in viewModelScope. It is not added to
            // activeJobs or to the progress queue.
            val result = maintenanceRepository.fetchMaintenance()
            when (result) {
                is ApiResult.Success -> {
                    val now = timeRepository.currentTimeMillis()
                    // findManual is given the current time. A non-null result is posted and the
                    // home jobs are not started; null lets the home load.
                    val maintenance = result.data.findManual(now)
                    if (maintenance != null) {
                        maintenanceLiveData.postValue(maintenance)
                    } else {
                        refreshHome(menuForce)
                    }
                }
                is ApiResult.Error -> {
                    // A failed maintenance check does not block the home. It loads as if no
                    // maintenance were found.
                    refreshHome(menuForce)
                }
            }
        }
    }

    // Each frame job is launched, added to activeJobs and registered with progressStartMonitoring
    // right away, so the monitor counts it even if it finishes early. The jobs run concurrently,
    // and this method waits for none of them. skipCache is passed on to the jobs that take it.
    private fun refreshHome(skipCache: Boolean) {
        val clickCountJob = viewModelScope.launch { updateClickCount() }
        activeJobs.add(clickCountJob)
        progressStartMonitoring(clickCountJob)
        val homeInformationJob = viewModelScope.launch { updateHomeInformation(skipCache) }
        activeJobs.add(homeInformationJob)
        progressStartMonitoring(homeInformationJob)
        // The wall-clock time is taken once, when the refresh starts, and passed to
        // updateGlobalNavigation as its time reference.
        val currentTimeMillis = System.currentTimeMillis()
        val globalNavigationJob = viewModelScope.launch { updateGlobalNavigation(currentTimeMillis) }
        activeJobs.add(globalNavigationJob)
        progressStartMonitoring(globalNavigationJob)
        val limitedNoticesJob = viewModelScope.launch { updateLimitedNoticesJob() }
        activeJobs.add(limitedNoticesJob)
        progressStartMonitoring(limitedNoticesJob)
        val noticesJob = viewModelScope.launch { updateNotices() }
        activeJobs.add(noticesJob)
        progressStartMonitoring(noticesJob)
        val homeTitleJob = viewModelScope.launch { updateHomeTitleJob(skipCache) }
        activeJobs.add(homeTitleJob)
        progressStartMonitoring(homeTitleJob)
        // The banner and menu update is started directly here rather than through a launched job
        // tracked in activeJobs.
        updateBannerAndMenu(bannerForce = skipCache, menuForce = true)

        // The wallet update goes through updateWallet, which owns walletJob. It is neither in
        // activeJobs nor monitored, so cancelJobs leaves it running.
        updateWallet(skipCache)

        // Both weekly holders are reset before the weekly job launches. waitUpdateAndGet and the
        // weekly combines then wait for this refresh's data instead of reading the last one.
        weeklyLawsonState.value = false to null
        weeklyLawsonEntityState.value = WeeklyLawsonEntityState.Initial
        val weeklyLawsonJob = viewModelScope.launch {
            TabOsusumeViewModelUpdateWeeklyLawsonJob(this@TabOsusumeViewModel, skipCache).run()
        }
        activeJobs.add(weeklyLawsonJob)
        progressStartMonitoring(weeklyLawsonJob)
        val pontaPassPremiumDealJob = viewModelScope.launch { updatePontaPassPremiumDealJob(skipCache) }
        activeJobs.add(pontaPassPremiumDealJob)
        progressStartMonitoring(pontaPassPremiumDealJob)
        val homeAnshinJob = viewModelScope.launch { updateHomeAnshin() }
        activeJobs.add(homeAnshinJob)
        progressStartMonitoring(homeAnshinJob)
        val dailyContentsJob = viewModelScope.launch { DailyContentsJob(this@TabOsusumeViewModel).invoke() }
        activeJobs.add(dailyContentsJob)
        progressStartMonitoring(dailyContentsJob)
        val recommendationsJob = viewModelScope.launch { updateRecommendationsJob() }
        activeJobs.add(recommendationsJob)
        progressStartMonitoring(recommendationsJob)
        // entertainmentJob is kept in its own field, not in activeJobs, and cancelJobs cancels it
        // separately. The job's own scope is passed to EntertainmentJob.
        entertainmentJob = viewModelScope.launch { EntertainmentJob(this@TabOsusumeViewModel).invoke(this) }
        entertainmentJob?.let { progressStartMonitoring(it) }

        // isPremium is read twice. For non-premium users the sort toggle is hidden here. Below,
        // the gacha flag is cleared and the method returns before the gacha parameter job.
        if (!AppRepository.isPremium()) {
            shelfSortToggleState.value = ShelfSortToggleState.ErrorOrEmpty
        } else {
            val sortHomeShelfJob = viewModelScope.launch { updateSortHomeShelfJob() }
            activeJobs.add(sortHomeShelfJob)
            progressStartMonitoring(sortHomeShelfJob)
        }
        if (!AppRepository.isPremium()) {
            gachaControlEnabled.value = false
            return
        }
        val gachaControlParameterJob = viewModelScope.launch { updateHomeGachaControlParameter() }
        activeJobs.add(gachaControlParameterJob)
        progressStartMonitoring(gachaControlParameterJob)
    }

    private suspend fun updateClickCount() {
        // The count below is read only after the remote config fetch has completed.
        firebaseRemoteConfig.waitForFetchComplete()
        // The config value is clamped to the range 1 to Int.MAX_VALUE before toInt. A value of 0
        // or below becomes 1, and 5000000000 becomes 2147483647.
        val count = Firebase.remoteConfig.getLong("home_shelf_sort_count")
            .coerceIn(1L, Int.MAX_VALUE.toLong())
            .toInt()
        // getClickCounts returns a pair. The frame order and the weekly flag are replaced together
        // on each refresh.
        val (ids, enabled) = clickManager.getClickCounts(count)
        frameIds = ids
        weeklyLawsonEnabled = enabled
    }

    /**
     * お知らせを取得する. Only notices visible at the top now, for the user's line, are shown; an
     * empty list or an error hides the frame.
     */
    private suspend fun updateNotices() {
        // The fetch and the filter run on coroutineDispatcher. The state is assigned after
        // withContext returns, in the calling coroutine.
        noticeState.value = withContext(coroutineDispatcher) {
            when (val result = noticeRepository.fetchNotices()) {
                is ApiResult.Error -> NoticeState.ErrorOrEmpty
                is ApiResult.Success -> {
                    // The time is read once, so every notice is checked against the same instant.
                    val now = timeRepository.currentTimeMillis()
                    val notices = result.data.filter {
                        NoticeManager.isNoticeVisible(
                            notice = it,
                            lineType = AppRepository.lineType,
                            currentTimeMillis = now,
                            isTop = true,
                            filterByLineType = true,
                        )
                    }
                    if (notices.isEmpty()) NoticeState.ErrorOrEmpty else NoticeState.Success(notices)
                }
            }
        }
    }

    // 指定した型のデイリーコンテンツを差し替える（nullの場合は削除する）
    internal fun replaceDailyContentsItem(clazz: Class<*>, item: HomeDailyContentsItem?) {
        // Does nothing unless the daily state is Success and holds an instance of clazz. Example:
        // contents [A, B, C] with B of clazz. Passing X gives [A, X, C], and passing null gives
        // [A, C]. Only the first match is touched, even if C is also of clazz.
        val success = dailyContentsState.value as? DailyContentsState.Success ?: return
        val index = success.contents.indexOfFirst { clazz.isInstance(it) }
        if (index == -1) {
            return
        }
        val list = success.contents.toMutableList()
        if (item == null) {
            list.removeAt(index)
        } else {
            list[index] = item
        }
        // The edited list is written as a new Success value, so the StateFlow sees a change and
        // emits.
        dailyContentsState.value = success.copyWithContents(list)
    }

    // The refresh flag and the entity go straight to promotionStateManager. The failure inside the
    // returned result is not rethrown.
    internal suspend fun updateLawsonPromotion(isRefresh: Boolean, weeklyLawsonEntity: WeeklyLawsonEntity) {
        // A failed update leaves the promotion in its Error state.
        promotionState.value = promotionStateManager.updateState(isRefresh, weeklyLawsonEntity)
            .getOrElse { PromotionState.Error }
    }

    // Works on the menuLocation value at the time of the call. UserArea and Device supply
    // coordinates. Error reports its code and returns, and None simply returns; neither early
    // return touches menuState.
    internal suspend fun updateMenuStateWithLocation(skipCache: Boolean) {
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
        // The coordinates are passed to both delivery checks as decimal strings.
        val lat = latitude.toString()
        val lon = longitude.toString()

        // awaitAll waits for both answers and fails if either fails. The resulting list is
        // destructured in order: the menu delivery answer first, then isDeliveryLawsonArea.
        val (isDeliveryArea, isDeliveryLawsonArea) = kotlinx.coroutines.coroutineScope {
            awaitAll(
                isDeliveryAreaDeferred(this@TabOsusumeViewModel, skipCache, lat, lon),
                isDeliveryLawsonAreaDeferred(this@TabOsusumeViewModel, skipCache, lat, lon),
            )
        }
        // いずれかが取得できなかった場合は9
        val segment = if (isDeliveryArea == null || isDeliveryLawsonArea == null) {
            // Worked cases: (true, true) gives 2, and (true, false) gives 1. (false, anything
            // non-null) gives 0. A null on either side gives 9, even when the other side says
            // false.
            9
        } else if (!isDeliveryArea) {
            0
        } else if (isDeliveryLawsonArea) {
            2
        } else {
            1
        }
        reproManager.setSegment(segment, "menu_delivery_area")

        // A null answer becomes false here, so a failed lookup hides delivery-only items and
        // banners the same way an out-of-area answer does. lastUpdateLocation records which
        // location produced this state.
        menuState.value = MenuState(menuLocation, isDeliveryArea == true, isDeliveryLawsonArea == true)
    }

    fun postUrl(url: String) {
        // postValue may be called from any thread. Several posts made before the main thread runs
        // collapse to the last one.
        messageLiveData.postValue(url)
    }

    fun sendLimitedNoticeImpression(limitedNotice: LimitedNotice) {
        // The limited notice impression is sent in its own coroutine. The home impression is
        // tracked at once on the caller's thread.
        viewModelScope.launch {
            sendImpressionLimitedNotice(limitedNotice, this@TabOsusumeViewModel)
        }
        homeImpressionAnalytics.trackImpression(limitedNotice)
    }

    fun updateAiChatSettings() {
        // Both gates are checked before the job is touched. If either fails, any earlier settings
        // job and the current FAB state stay as they are.
        if (!Firebase.remoteConfig.getBoolean("ai_chat_enable")) {
            return
        }
        if (!AppRepository.isPremium()) {
            return
        }
        // Any earlier update is cancelled so an older one cannot overwrite a newer one.
        aiChatSettingsJob?.cancel()
        aiChatSettingsJob = null
        aiChatSettingsJob = viewModelScope.launch {
            aiChatPontaFabState.update {
                it.copy(canShow = true)
            }
        }
    }

    // The cache step runs only while the banner state is still Initial. A cached banner inside its
    // public period is shown at once under the current sessionId, and a cached banner outside it
    // is cleared from preferences. The network update is launched in every case.
    fun updateBannerAndMenu(bannerForce: Boolean, menuForce: Boolean) {
        bannerJob?.cancel()
        bannerJob = null
        if (bannerState.value == BannerState.Initial) {
            val localCacheBanner = appPreferences.getBanner()
            // isShow compares the current time with the banner's publicStarted and publicEnded. A
            // null cache makes the whole condition false.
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
                    loadUniqueKey = sessionId
                )
            } else if (localCacheBanner != null) {
                appPreferences.clearBanner()
            }
        }
        // menuForce and bannerForce are passed to BannerAndMenuUpdater in that order.
        bannerJob = viewModelScope.launch {
            BannerAndMenuUpdater(this@TabOsusumeViewModel, menuForce, bannerForce).invoke()
        }
    }

    fun updateHomePromotion() {
        homePromotionJob?.cancel()
        homePromotionJob = null
        // The content update runs on coroutineDispatcher. Each call cancels the running one first,
        // so only the latest call can complete.
        homePromotionJob = viewModelScope.launch {
            withContext(coroutineDispatcher) {
                updateHomePromotionContent()
            }
        }
    }

    /**
     * The home promotion's close button: the campaign is recorded as shown, so it stays hidden
     * until another campaign starts, and the card goes away.
     */
    fun closeHomePromotion() {
        // If no campaign is held, nothing is recorded and only the state is cleared. needsRefresh
        // is reset together with the campaign.
        val state = homePromotionUiState.value
        state.campaign?.let {
            homePromotionAnalytics.sendClose(it)
            appPreferences.setHiddenHomePromotion(it.id)
        }
        homePromotionUiState.value = state.copy(canShow = false, campaign = null, needsRefresh = false)
    }

    /**
     * 前回のウォレット更新は中断して取り直す (the Ponta points and barcode come from it).
     */
    fun updateWallet(skipCache: Boolean) {
        // Called from refreshHome and directly. Each call replaces walletJob.
        walletJob?.cancel()
        walletJob = null
        walletJob = viewModelScope.launch { updateWalletJob(skipCache) }
    }

    fun updateMenuLocation() {
        viewModelScope.launch {
            // getCurrentLocation may return null. Then nothing changes: menuLocation keeps its
            // value and no update runs.
            val location = locationPermissionManager.getCurrentLocation()
            if (location != null) {
                menuLocation = MenuLocation.Device(
                    latitude = location.latitude,
                    longitude = location.longitude
                )
                // Only the first switch to a device location triggers an update, with bannerForce
                // true and menuForce false. After menuState records a Device location, later fixes
                // only replace menuLocation for the next menu update.
                if (menuState.value.lastUpdateLocation !is MenuLocation.Device) {
                    updateBannerAndMenu(
                        bannerForce = true,
                        menuForce = false
                    )
                }
            }
        }
    }

    fun updatePontaPassBoost(shouldFetch: Boolean) {
        noticeJob?.cancel()
        noticeJob = null

        // reset runs synchronously before the new job launches, so it takes effect even while the
        // refresh is still pending.
        pontaStateManager.reset()

        noticeJob = viewModelScope.launch {
            withContext(coroutineDispatcher) {
                // A fetch request skips the caches; otherwise cached answers are used when present.
                pontaStateManager.refreshBoost(isPrioritizeCache = !shouldFetch)
                pontaStateManager.refreshPoints(isPrioritizeCache = !shouldFetch)
            }
        }
    }

    fun cancelJobs() {
        // The wallet, home promotion, boost and AI chat jobs are not cancelled here. Each is
        // replaced through its own update method.
        activeJobs.forEach { it.cancel() }
        activeJobs.clear()
        bannerJob?.cancel()
        bannerJob = null
        entertainmentJob?.cancel()
        entertainmentJob = null
        clearQueuedJobs()
    }

    fun clearQueuedJobs() {
        // Cancels every queued job, including those also held in activeJobs. busyFlag is then
        // reset, so the next progressStartMonitoring call can start a new monitor.
        jobQueue.forEach { it.cancel() }
        jobQueue.clear()
        busyFlag.set(false)
    }

    fun updateNoticeState() {
        // The first unread cached notice decides the flag. Only whether one exists matters, not
        // which one it is.
        val notice = appPreferences.cachedNotices.find { !it.isAlreadyRead }
        // The loading flag is true while a cached notice is unread, and false when the cache is
        // empty.
        loadingState.value = (notice != null)
    }

    /**
     * Opens the history list of an entertainment frame. Only logged-in members get it.
     */
    @get:JvmName("entertainmentClickHandlerOrNull")
    val entertainmentClickHandler: ((String, Int, EntertainmentHistory) -> Unit)?
        get() = when (AppRepository.workLoginData) {
            is LoginStatus.Smartpass,
            is LoginStatus.Premium -> EntertainmentHistoryClickHandler(this)
            else -> null
        }

    // @get:JvmName renames the property getter. Without it, the getter and this explicit function
    // would both compile to getEntertainmentClickHandler and clash. The getter builds a new
    // handler on every access.
    fun getEntertainmentClickHandler(): ((String, Int, EntertainmentHistory) -> Unit)? = entertainmentClickHandler

    // ===================================================
    // Banners
    // ===================================================

    internal suspend fun fetchReproBanners(
        debugModeList: List<String>,
        isDeliveryArea: Boolean,
        isDeliveryLawsonArea: Boolean
    ): List<Banner> {
        // Banners are fetched only when debugModeList contains "repro". Otherwise the list is
        // empty and no network call is made.
        if (debugModeList.indexOf("repro") != -1) {
            return when (val result = reproManager.fetchBanners()) {
                is ApiResult.Success -> {
                    result.data.map {
                        val title = it.reproBanner.rbDescription
                        // Priority comes from the remote banner, the public dates are empty and
                        // the type is REPRO. The title alone sets the two delivery flags.
                        var banner: Banner? = Banner(
                            id = BannerId(it.reproBanner.rbId),
                            title = title,
                            imageLarge = it.reproBanner.rbImageUrl,
                            link = it.reproBanner.rbUrl,
                            admissionTermStarted = null,
                            admissionTermEnded = null,
                            specifiedPeriod = null,
                            priority = it.reproBanner.rbPriority,
                            publicStarted = "",
                            publicEnded = "",
                            type = BannerType.REPRO,
                            isDelivery = Banner.isMenuTitle(title),
                            isDeliveryLawson = Banner.isLawsonMenuTitle(title),
                            contentAlt = it.reproBanner.rbAlt,
                        )

                        val matcher = couponCodePattern.matcher(title)
                        // Menu banners survive only inside the delivery area, and Lawson banners
                        // only inside the Lawson delivery area. A banner flagged as both needs
                        // both conditions.
                        if ((banner?.isDelivery != true || isDeliveryArea) && (banner?.isDeliveryLawson != true || isDeliveryLawsonArea)) {
                            // Hide the banner once its coupon has been used
                            if (matcher.matches()) {
                                val couponCode = matcher.group(1)
                                if (isUsedCoupon(couponCode)) {
                                    banner = null
                                }
                            }
                        } else {
                            banner = null
                        }
                        // The list is filtered, then sorted by bannerComparator, then cut to 10.
                        // The cut keeps the banners the comparator ranks first, and banners
                        // removed by the coupon check never take a slot.
                        banner
                    }.filterNotNull().sortedWith(bannerComparator).take(10)
                }

                is ApiResult.Error -> {
                    emptyList()
                }
            }
        } else {
            return emptyList()
        }
    }

    internal suspend fun fetchRyuuzinBanners(
        debugModeList: List<String>,
        isDeliveryArea: Boolean,
        isDeliveryLawsonArea: Boolean
    ): List<Banner> {
        // Needs both "ryuuzin" in debugModeList and a logged-in user. The feature flag then picks
        // the newer or the older API.
        return if (debugModeList.indexOf("ryuuzin") != -1 && loginManager.isLoggedIn()) {
            if (featureManager.isEnabled(FeatureFlag.NextRYUUZIN)) {
                when (val result = nextRyuuzinRepository.fetchNextRyuuzinData()) {
                    is ApiResult.Success -> {
                        result.data.list.mapNotNull {
                            val nativeData = it.native ?: return@mapNotNull null
                            // The numeric prefix of originId becomes the banner id. For example,
                            // "123_x" gives 123, and "456" with no underscore gives 456. "ab_1"
                            // gives null and the item is skipped.
                            val bannerId = nativeData.originId.substringBefore("_").toIntOrNull()
                            // An item is also dropped when its main image link is null or empty,
                            // or when its click redirect is empty.
                            if (bannerId == null || nativeData.mainImageLink.isNullOrEmpty() || it.tracking.click.rd.isEmpty()) {
                                null
                            } else {
                                var banner: Banner? = Banner(
                                    id = BannerId(bannerId),
                                    title = nativeData.title,
                                    imageLarge = nativeData.mainImageLink,
                                    link = it.tracking.click.rd,
                                    admissionTermStarted = null,
                                    admissionTermEnded = null,
                                    specifiedPeriod = null,
                                    priority = 0,
                                    publicStarted = "",
                                    publicEnded = "",
                                    type = BannerType.RYUUZIN,
                                    isDelivery = Banner.isMenuTitle(nativeData.title),
                                    isDeliveryLawson = Banner.isLawsonMenuTitle(nativeData.title),
                                    contentAlt = nativeData.alt ?: "",
                                    ryuuzinImpUrls = listOf(it.tracking.imp.url)
                                )
                                LogUtil.d(nativeData.toString())
                                // Only the delivery-area test applies on this path. There is no
                                // used-coupon check and no count limit.
                                if ((banner?.isDelivery == true && !isDeliveryArea) || (banner?.isDeliveryLawson == true && !isDeliveryLawsonArea)) {
                                    banner = null
                                }
                                banner
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        // An error is reported to analytics with its endpoint path and yields no
                        // banners from this source.
                        pontaShelfAnalytics.sendApiErrorEvent("ローソン特典", "/ad-api", result.exception)
                        emptyList()
                    }
                }
            } else {
                when (val result = ryuuzinRepository.fetchRyuuzinStatus()) {
                    is ApiResult.Success -> {
                        // Each result can yield several banners, one for each image asset with a
                        // non-empty URL. They all share result.orderId as id and
                        // nativeData.link.url as link. Their impression URLs join the result-level
                        // trackers with the native impTrackers.
                        result.data.results.flatMap { result ->
                            val nativeData = result.native
                            val assets = nativeData.assets

                            // Pair each image asset with the first title asset
                            assets.filter { it.id == 2 && it.image != null }
                                .mapNotNull { image ->
                                    val imageUrl = image.image?.url
                                    if (imageUrl.isNullOrEmpty()) {
                                        null
                                    } else {
                                        // Every image from a result shares that result's first
                                        // title asset (id 1). An empty string is used when there
                                        // is no title, and that empty title is also used as
                                        // the alternative text.
                                        val title =
                                            assets.find { it.id == 1 && it.title != null }?.title?.text
                                                ?: ""
                                        title to imageUrl
                                    }
                                }
                                .map { (title, imageUrl) ->
                                    var banner: Banner? = Banner(
                                        id = BannerId(result.orderId),
                                        title = title,
                                        imageLarge = imageUrl,
                                        link = nativeData.link.url,
                                        admissionTermStarted = null,
                                        admissionTermEnded = null,
                                        specifiedPeriod = null,
                                        priority = 0,
                                        publicStarted = "",
                                        publicEnded = "",
                                        type = BannerType.RYUUZIN,
                                        isDelivery = Banner.isMenuTitle(title),
                                        isDeliveryLawson = Banner.isLawsonMenuTitle(title),
                                        contentAlt = title,
                                        ryuuzinImpUrls = result.trackers.impressions + nativeData.impTrackers,
                                    )
                                    LogUtil.d(banner.toString())
                                    if ((banner?.isDelivery == true && !isDeliveryArea) || (banner?.isDeliveryLawson == true && !isDeliveryLawsonArea)) {
                                        banner = null
                                    }
                                    banner
                                }
                                .filterNotNull()
                        }
                    }

                    is ApiResult.Error -> {
                        pontaShelfAnalytics.sendApiErrorEvent("ローソン特典", "/adsv/v1", result.exception)
                        emptyList()
                    }
                }
            }
        } else {
            emptyList()
        }
    }

    internal suspend fun fetchSubaruBanners(
        debugModeList: List<String>,
        isDeliveryArea: Boolean,
        isDeliveryLawsonArea: Boolean
    ): List<Banner> {
        if (debugModeList.indexOf("subaru") != -1) {
            // referredId is requested only for logged-in users. If the partner call fails, the
            // error is reported and banners are fetched with a null referredId.
            val referredId = if (loginManager.isLoggedIn()) {
                when (val result = partnerRepository.getPartner()) {
                    is ApiResult.Success -> {
                        result.data.referredId
                    }

                    is ApiResult.Error -> {
                        pontaShelfAnalytics.sendApiErrorEvent("ローソン特典", "/v1/partner", result.exception)
                        null
                    }
                }
            } else {
                null
            }

            return when (val result = bannerRepository.getBanners(referredId)) {
                is ApiResult.Success -> {
                    // filterIsInstance keeps only the Banner elements of the answer.
                    val banners = result.data.filterIsInstance<Banner>()
                    banners.forEach { banner ->
                        LogUtil.d(banner.title)
                    }
                    // Visibility filtering and sorting come before the used-coupon check and the
                    // cut to 15. A used-coupon banner removed here therefore lets the next banner
                    // in order fill its slot.
                    banners.asSequence().filter(
                        BannerVisibilityFilter(
                            AppRepository.admissionDate,
                            timeRepository.currentTimeMillis(),
                            isDeliveryArea,
                            isDeliveryLawsonArea,
                        )
                    ).sortedWith(
                        bannerComparator
                    ).toList().mapNotNull { banner ->
                        val matcher = couponCodePattern.matcher(banner.title)
                        if (!matcher.matches()) {
                            banner
                        } else {
                            // group(1) matches digits only, so isUsedCoupon can parse it as a
                            // number.
                            val couponCode = matcher.group(1)
                            if (isUsedCoupon(couponCode)) {
                                null
                            } else {
                                banner
                            }
                        }
                    }.take(15)
                }

                is ApiResult.Error -> {
                    emptyList()
                }
            }
        } else {
            return emptyList()
        }
    }

    // Unknown names are dropped, and names match after lowercase. Example: positions ["Repro",
    // "subaru"] give REPRO 0 and SUBARU 1. A RYUUZIN banner then has no index, and sortedBy puts
    // null keys first, so it comes before both. The sort is stable, so order within a type is
    // kept.
    internal fun sortBannersByPosition(bannerPositions: List<String>, banners: List<Banner>): List<Banner> {
        val priorityList: List<BannerType> = bannerPositions.mapNotNull { sortOfBannerTypes ->
            when (sortOfBannerTypes.lowercase()) {
                "subaru" -> BannerType.SUBARU
                "repro" -> BannerType.REPRO
                "ryuuzin" -> BannerType.RYUUZIN
                else -> null
            }
        }

        // associate keeps the last index of a repeated name. ["subaru", "repro", "subaru"] ranks
        // SUBARU at 2, after REPRO at 1.
        val indexMap: Map<BannerType, Int> = priorityList.withIndex().associate { it.value to it.index }

        // bannerPositions の順番で並べ替える
        return banners.sortedBy { indexMap[it.type] }
    }

    /**
     * おすすめバナーの表示順を取得する
     */
    internal suspend fun getRotationBannerPositions(): List<String> {
        // On a failed fetch the fixed fallback order is used, so sortBannersByPosition always
        // receives a list.
        return when (val result = rotationBannerPositionRepository.fetchRotationBannerPosition()) {
            is ApiResult.Success -> result.data.bannerPosition
            is ApiResult.Error -> listOf("subaru", "ryuuzin", "repro")
        }
    }

    fun sendBannerImpression(indexedValue: IndexedValue<Banner>) {
        // index is zero-based, and analytics receives index + 1 as the position.
        val (index, banner) = indexedValue
        viewModelScope.launch {
            // The tracker URLs are sent in a separate coroutine. The Firebase impression goes out
            // right away, whatever happens to them.
            sendNextRyuuzinTrackersImp(banner.ryuuzinImpUrls, this@TabOsusumeViewModel)
        }
        bannerAnalytics.firebaseAnalyticsEvent.send(
            FirebaseAnalyticsCustomEvent.Impression,
            BannerAnalyticsSender(bannerAnalytics, banner, index + 1, 1)
        )
    }

    // ===================================================
    // Frames
    // ===================================================

    /**
     * 指定した種別のフレームデータを取得する
     */
    internal fun findFrameData(result: ApiResult<*>?, frameType: HomeTitleSettings.FrameType): HomeTitleSettings.FrameData? {
        // Returns null when the result is null, is not Success, holds something other than
        // HomeTitleSettings, or has no frame of that type. When several frames match, the first in
        // list order wins.
        return ((result as? ApiResult.Success<*>)?.data as? HomeTitleSettings)
            ?.frames
            ?.filterIsInstance<HomeTitleSettings.FrameData>()
            ?.firstOrNull { it.frameType == frameType }
    }

    // 4文字を超える場合は先頭3文字に省略記号を付ける
    internal fun abbreviateTitle(): String? {
        // An empty location name gives null. A 4-character name is kept as is, and "abcde"
        // becomes "abc…". Length counts UTF-16 units, so a surrogate pair counts as two.
        return appPreferences.nickname.ifEmpty { null }?.let {
            // substring(0, 3) plus the ellipsis keeps every shortened result at exactly 4
            // characters.
            if (it.length > 4) {
                it.substring(0, 3) + "…"
            } else {
                it
            }
        }
    }

    internal suspend fun getGlobalNavigationMenuPattern(): GlobalNavigationMenuAbTestManager.UiPattern {
        // The fetch result is only logged. The method continues whether or not the fetch
        // completed.
        val fetchAndActivateComplete = firebaseRemoteConfig.waitForFetchComplete()
        LogUtil.d("TabOsusumeViewModel : $fetchAndActivateComplete")
        return if (AppRepository.isPremium()) { // プレミアム会員向けの特別更新
            val manager = globalNavigationMenuAbTestManager
            val patternValue = Firebase.remoteConfig.getString("global_navigation_menu_ab_android")
            // The remote string must equal a pattern's value exactly. No trimming or case folding
            // is done.
            val pattern = GlobalNavigationMenuAbTestManager.UiPattern.entries.firstOrNull { it.value == patternValue }
            if (pattern != null) {
                manager.uiPattern = pattern
                manager.isSynced = true
                manager.disable()
            } else {
                // Remote Config の値がどのパターンにも一致しない
                manager.enable()
                manager.uiPattern = GlobalNavigationMenuAbTestManager.UiPattern.BOOK_BG_ENABLE
            }
            // isSynced is read after the branch. The else branch does not set it, so there it
            // keeps whatever value the manager already held.
            if (manager.isSynced) {
                firebaseAnalyticsEventComponent.abTest.onGlobalNavigationMenuAbActivation { }
            }
            manager.uiPattern
        } else {
            // Non-premium users always get BOOK_BG_ENABLE, and the manager is left untouched.
            GlobalNavigationMenuAbTestManager.UiPattern.BOOK_BG_ENABLE
        }
    }

    // ===================================================
    // Weekly
    // ===================================================

    /**
     * 週次ローソン棚の表示内容を生成する
     */
    internal suspend fun getWeeklyShelf(
        homeTitleSettingsFrame: HomeTitleSettings.FrameData,
        weeklyLawson: WeeklyLawson,
        menuState: MenuState,
        courseShelfMap: Map<*, *>,
    ): List<WeeklyShelfState.Success.Shelf> {
        // A needVersionUp entry short-circuits the whole method. The result is either a single
        // VersionUp shelf or empty, and no course or item shelves are built.
        weeklyLawson.needVersionUp?.let { versionUpItem ->
            return if (
                // バージョンアップ要求はイメージURLが空白のときは無効
                !versionUpItem.imageUrl.isNullOrEmpty() && !versionUpItem.imageDarkUrl.isNullOrEmpty()
            ) {
                listOf(
                    WeeklyShelfState.Success.Shelf.VersionUp(versionUpItem)
                )
            } else {
                emptyList()
            }
        }
        // Read once before the loop and applied to every shelf's course list.
        val isNewMember = couponComponent.isNewMember()
        // バージョンアップが要求されていない場合は棚を生成
        return buildList<WeeklyShelfState.Success.Shelf> {
            for (shelf in weeklyLawson.shelves) {
                // Only a String value counts as a chosen course. A missing key or a value of any
                // other type leads to the course picker.
                val courseId = courseShelfMap[shelf.shelfId] as? String
                val subtitle = shelf.title?.let { subTitle ->
                    HomeTitleSettings.SubTitleData(
                        text = subTitle,
                        imageUrl = null,
                    )
                }
                // A chosen course whose item list is missing, or filters down to empty, adds no
                // shelf at all.
                if (courseId != null) {
                    // コースが指定されていればコースを参照する
                    val filtered = filterWeeklyLawsonItems(
                        weeklyLawson.courseItems[courseId]
                            ?: emptyList(), menuState
                    )
                    if (filtered.isNotEmpty()) {
                        add(
                            WeeklyShelfState.Success.Shelf.WeeklyItem(
                                subtitle,
                                filtered
                            )
                        )
                    }
                } else {
                    // 指定がなければコースパネルを生成する
                    val items = buildList {
                        // Select comes first even when no course passes the filters, so a
                        // PickableCourse always has at least one panel.
                        add(WeeklyShelfState.Success.Shelf.CoursePanel.Select)
                        addAll(
                            weeklyLawson.courses[shelf.shelfId]
                                .orEmpty()
                                .filter {
                                    // ホーム表示対象のコースのみ
                                    it.isVisibleHome
                                }
                                .filterCoursesByMemberType(isNewMember)
                                .map {
                                    WeeklyShelfState.Success.Shelf.CoursePanel.Detail(
                                        it
                                    )
                                }
                        )
                    }
                    add(
                        WeeklyShelfState.Success.Shelf.PickableCourse(
                            subtitle,
                            shelf,
                            items
                        )
                    )
                }
            }

            // 棚に所属しないアイテムはまとめて表示する
            val filteredList = filterWeeklyLawsonItems(weeklyLawson.otherItems, menuState)
            // The leftover shelf takes the frame's own subtitle instead of a shelf title, and it
            // is added last.
            if (filteredList.isNotEmpty()) {
                add(
                    WeeklyShelfState.Success.Shelf.WeeklyItem(
                        homeTitleSettingsFrame.titleArea?.subTitle,
                        filteredList
                    )
                )
            }
        }
    }

    internal suspend fun updateSelectedCount() {
        selectedCountState.value = couponComponent.countSelectedIfMultipleEnabled()
    }

    // Waits until the flow reports an update and returns its value, or null on failure.
    internal suspend fun <T> waitUpdateAndGet(flow: MutableStateFlow<Pair<Boolean, T>>): T? =
        runCatching { flow.first { it.first }.second }.getOrNull()

    // Drops the delivery items outside the Lawson delivery area of the given menu state.
    private fun filterWeeklyLawsonItems(
        items: List<WeeklyLawson.WeeklyLawsonItem>,
        menuState: MenuState,
    ): List<WeeklyLawson.WeeklyLawsonItem> =
        items.filterNot { !menuState.isDeliveryLawsonArea && it.isDelivery }

    // ===================================================
    // Ponta Pass premium deal
    // ===================================================

    internal suspend fun fetchFrameSetting(shouldFetch: Boolean): ApiResult<PontaPassPremiumDealFrameSetting> =
        pontaPassPremiumDealRepository.fetchPremiumDealFrameSetting(shouldFetch)

    // shouldFetch is passed straight through to the repository.
    internal suspend fun fetchPontaPassPremiumDealPanel(shouldFetch: Boolean): ApiResult<PontaPassPremiumDealPanel> =
        pontaPassPremiumDealRepository.fetchPremiumDealPanel(shouldFetch)

    internal suspend fun fetchCampaignBannerList(): ApiResult<List<CampaignBanner>> =
        campaignBannerRepository.getCampaignBanners()

    // ===================================================
    // Clicks and impressions
    // ===================================================

    fun incrementClickCount(frameId: FrameId) {
        // Clicks are recorded only for premium users. Others return without launching a coroutine.
        // incrementFrameClickCount does the same for a frame object.
        if (!AppRepository.isPremium()) {
            return
        }
        viewModelScope.launch {
            clickManager.runForFrame(frameId)
        }
    }

    fun incrementFrameClickCount(frame: HomeTitleSettings.FrameDataInterface) {
        if (!AppRepository.isPremium()) {
            return
        }
        viewModelScope.launch {
            clickManager.runForFrame(frame.frameId)
        }
    }

    // Null or empty ids, and any id from a non-premium user, count as unused, so their banners
    // stay. An API error is reported and also counts as unused, so a failed check never hides a
    // banner.
    suspend fun isUsedCoupon(id: String?): Boolean {
        if (id.isNullOrEmpty() || !AppRepository.isPremium()) {
            return false
        }

        // Callers pass the digits captured by couponCodePattern, which toLong accepts. The same id
        // string fills the path in the error report.
        val contentId = id.toLong()
        return when (val result = couponRepository.getCouponStatus(contentId)) {
            is ApiResult.Success -> result.data.lwBarcodeUsed
            is ApiResult.Error -> {
                pontaShelfAnalytics.sendApiErrorEvent(
                    "ローソン特典",
                    "/v1/coupon/{content_id}/status".replace("{content_id}", id),
                    result.exception,
                )
                false
            }
        }
    }

    fun trackImpression(
        frameData: HomeTitleSettings.FrameDataInterface,
        item: Any,
        contentIndex: Int?
    ) {
        // The checks below run in order, and the first matching type sends one impression. An item
        // of no listed type sends nothing. contentIndex is sent as text, and null is passed on as
        // null.
        if (item is HomeAnshinData.Type) {
            homeImpressionAnalytics.sendImpression(
                frameId = frameData.frameKey,
                category = item.rawValue,
                position = contentIndex?.toString()
            )
            return
        }

        // Content here is the one from the smartpass http package. An IndexedValue that wraps
        // anything else falls through to the later checks, none of which match it.
        if (item is IndexedValue<*> && item.value is Content) {
            homeImpressionAnalytics.sendImpression(
                frameId = frameData.frameKey,
                category = (item.value as Content).id.toString(),
                position = contentIndex?.toString()
            )
            return
        }

        if (item is PontaPassPremiumDealPanel.Item) {
            homeImpressionAnalytics.sendImpression(
                frameId = frameData.frameKey,
                category = item.itemId,
                position = contentIndex?.toString()
            )
            return
        }

        if (item is CampaignBanner) {
            homeImpressionAnalytics.sendImpression(
                frameId = frameData.frameKey,
                category = item.id.value.toString(),
                position = contentIndex?.toString()
            )
            return
        }

        if (item is HomeDailyContentsItem) {
            homeImpressionAnalytics.sendImpression(
                frameId = frameData.frameKey,
                category = item.title,
                position = contentIndex?.toString()
            )
            return
        }

        if (item is WeeklyLawsonEntity.VersionUp) {
            homeImpressionAnalytics.sendImpression(
                frameId = frameData.frameKey,
                category = "バージョンアップパネル",
                position = contentIndex?.toString()
            )
            return
        }

        if (item is WeeklyLawsonEntity.Select) {
            homeImpressionAnalytics.sendImpression(
                frameId = frameData.frameKey,
                category = "選択中のクーポンを表示する",
                position = contentIndex?.toString()
            )
            return
        }

        if (item is WeeklyLawson.WeeklyLawsonItem) {
            // Items outside any shelf send an event tag for delivery items and no position. Shelf
            // items send the position instead.
            if (item.isOtherItem) {
                homeImpressionAnalytics.sendImpression(
                    frameId = frameData.frameKey,
                    category = item.couponId,
                    event = if (item.isDelivery) "is_delivery" else null
                )
            } else {
                homeImpressionAnalytics.sendImpression(
                    frameId = frameData.frameKey,
                    category = item.couponId,
                    position = contentIndex?.toString()
                )
            }
            return
        }

        if (item is WeeklyLawson.WeeklyLawsonShelf) {
            homeImpressionAnalytics.sendImpression(
                frameId = frameData.frameKey,
                category = item.shelfId,
                position = contentIndex?.toString()
            )
            return
        }

        if (item is WeeklyLawson.WeeklyLawsonCourse) {
            homeImpressionAnalytics.sendImpression(
                frameId = frameData.frameKey,
                category = item.courseId,
                position = contentIndex?.toString()
            )
            return
        }

        if (item is PromotionState.Content) {
            homeImpressionAnalytics.sendImpression(
                frameId = frameData.frameKey,
                category = item.couponId.value,
                position = contentIndex?.toString()
            )
            return
        }

        if (item is EntertainmentContentItem) {
            homeImpressionAnalytics.sendImpression(
                frameId = frameData.frameKey,
                category = item.id.value.toString(),
                position = contentIndex?.toString()
            )
            return
        }
    }

    fun onGlobalNavigationItemTap(
        item: GlobalNavigationItem,
        selectedBubble: GlobalNavigationBubble?
    ) {
        // Only these ids map to a frame, and book and magazine both count as the magazine frame.
        // Any other id records no click, and incrementClickCount records nothing for non-premium
        // users.
        val frameId = when (item.id.value) {
            "coupon" -> FrameId.Bonus
            "book" -> FrameId.EntertainmentMagazine
            "magazine" -> FrameId.EntertainmentMagazine
            "movie" -> FrameId.EntertainmentVideo
            "music" -> FrameId.EntertainmentMusic
            "movie_discount" -> FrameId.EntertainmentMovie
            "shopping" -> FrameId.PontaPassPremiumDeal
            "protect" -> FrameId.Anshin
            else -> null
        }
        frameId?.let { incrementClickCount(it) }
        globalNavigationAnalytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            screenName = "ホーム"
            eventCategory = "グローバルナビ"
            eventAction = item.text
            eventLabel = item.url
            // badgeFlag is "1" when the tap came with a bubble, otherwise "0".
            badgeFlag = if (selectedBubble != null) "1" else "0"
        }
        // The A/B tap callback runs only for the "menu" item and only while that test is in
        // effect.
        if (globalNavigationMenuAbTestManager.isSynced && item.id.value == "menu") {
            firebaseAnalyticsEventComponent.abTest.onGlobalNavigationMenuAbTap {
                it.pattern = globalNavigationMenuAbTestManager.uiPattern.value
            }
        }
        // An https link is posted as a URL. Failing that, a service-list link becomes a fixed
        // service-list scheme URI. Any other link is tracked but opens nothing.
        val url = Uri.parse(item.url)
        val httpsScheme = HttpsScheme.parse(url)
        if (httpsScheme != null) {
            val schemeUri = httpsScheme.uri.toString()
            postUrl(schemeUri)
            return
        }

        val servicelistScheme = SmartpassAppScheme.ServicelistScheme.parse(url)
        if (servicelistScheme != null) {
            schemeUri.postValue(
                Uri.Builder().scheme("smps-app").authority("servicelist").build()
            )
            return
        }
    }

    fun handleTitleTap(frame: HomeTitleSettings.FrameData) {
        // Only titles with a link URL send the tap event and open it.
        frame.titleArea?.title?.linkUrl?.let { url ->
            pontaShelfAnalytics.sendTapEvent("タイトル", "Ponta", frame)
            postUrl(url)
        }
    }

    fun onAuPayClicked(
        auPay: PontaState.AuPay,
        frame: HomeTitleSettings.FrameData,
    ) {
        // Each branch sends its tap event first, and run then yields the event stored as the new
        // value. Because the holder is a StateFlow, an event equal to the current unreset value is
        // not emitted again.
        pontaStateEventState.value = when (auPay) {
            is PontaState.AuPay.NotLogin -> pontaShelfAnalytics.sendTapEvent("ログイン", "auPAY", frame).run {
                PontaStateEvent.Login
            }

            is PontaState.AuPay.Legal -> pontaShelfAnalytics.sendTapEvent("法人NG", "auPAY", frame).run {
                PontaStateEvent.OpenAuPay
            }

            is PontaState.AuPay.NotAgreed -> pontaShelfAnalytics.sendTapEvent("auPAY_起動", "auPAY_未登録", frame).run {
                PontaStateEvent.OpenAuPay
            }

            is PontaState.AuPay.Agreed -> pontaShelfAnalytics.sendTapEvent("auPAY_起動", "auPAY", frame).run {
                PontaStateEvent.OpenAuPay
            }
        }
    }

    fun onBarcodeClicked(
        barcode: PontaState.Barcode,
        frame: HomeTitleSettings.FrameData,
    ) {
        pontaStateEventState.value = when (barcode) {
            is PontaState.Barcode.NotLogin -> pontaShelfAnalytics.sendTapEvent("ログイン", "Pontaバーコード", frame).run {
                PontaStateEvent.Login
            }

            is PontaState.Barcode.PontaIdNotConnected -> pontaShelfAnalytics.sendTapEvent("Ponta連携_遷移", "Pontaバーコード_未連携", frame).run {
                // This branch also sends an impression for the bottom sheet it is about to open.
                pontaPointNotLinkedBottomSheetAnalytics.firebaseAnalytics.send(
                    FirebaseAnalyticsCustomEvent.Impression,
                ) { PontaHomeLambdaDispatcher(4).invoke(this) }
                PontaStateEvent.ShowPontaNotConnectedBottomSheet
            }

            is PontaState.Barcode.Legal -> pontaShelfAnalytics.sendTapEvent("法人NG", "Pontaバーコード_未連携", frame).run {
                PontaStateEvent.ShowWebView("https://portal.example/connect?medid=smps&srcid=android_app&serial=0809&HideSkipLink=true")
            }

            is PontaState.Barcode.Data -> pontaShelfAnalytics.sendTapEvent("Pontaバーコード表示", "Pontaバーコード", frame).run {
                PontaStateEvent.ShowPontaCardDialog
            }
        }
    }

    fun onBoostClicked(
        boost: PontaState.Boost,
        frame: HomeTitleSettings.FrameData,
    ) {
        pontaStateEventState.value = when (boost) {
            is PontaState.Boost.Error -> pontaShelfAnalytics.sendTapEvent("更新", "ポイント還元UP", frame).run {
                PontaStateEvent.Refresh
            }

            is PontaState.Boost.ShowBanner -> {
                // Abテスト分析
                val bannerId = boost.bannerData.id
                // The A/B tap event is sent only while the boost test is in effect. It goes out
                // before the member-status branch, whichever way that branch goes.
                if (pontaPassBoostAbTestManager.isSynced) {
                    pontaPassBoostAbTestManager.firebaseEvent.abTest.onPontaPassBoostAbTestHomeTap(
                        PontaPassBoostEventHandler(bannerId, pontaPassBoostAbTestManager, 1),
                    )
                }

                when (boost.memberStatus) {
                    is PontaState.Boost.MemberStatus.NotLogin -> {
                        pontaShelfAnalytics.sendTapEvent("ログイン", "ポイント還元UP_${boost.bannerData.id}", frame).run {
                            PontaStateEvent.Login
                        }
                    }

                    is PontaState.Boost.MemberStatus.Legal -> {
                        // The tap event is skipped for an empty URL, but the ShowWebView event is
                        // set either way.
                        if (boost.bannerData.url.isNotEmpty()) {
                            pontaShelfAnalytics.sendTapEvent("法人NG", "ポイント還元UP_${boost.bannerData.id}", frame)
                        }
                        PontaStateEvent.ShowWebView(boost.bannerData.url)
                    }

                    else -> {
                        val entry = boost.directEntry
                        // Worked example: bannerData.id 12, campaign type LAWSON and a direct
                        // entry whose campaignId value is 7 give "ポイント還元UP_12_L_7". Without a
                        // campaign type or a direct entry the label is "ポイント還元UP_12".
                        val label = buildList<Any> {
                            add("ポイント還元UP")
                            add(boost.bannerData.id)
                            boost.bannerData.campaignType?.let {
                                when (it) {
                                    PontaPassBoost.CampaignType.LAWSON -> "L"
                                    PontaPassBoost.CampaignType.PARTNER -> "P"
                                }
                            }?.let { prefix ->
                                boost.directEntry?.campaignId?.value?.let { id ->
                                    add(prefix)
                                    add(id)
                                }
                            }
                        }.joinToString("_")

                        // A direct entry opens its entry dialog. Otherwise the banner URL is set
                        // as a ShowWebView event.
                        if (entry != null) {
                            pontaShelfAnalytics.sendTapEvent("ポイント還元UPエントリーダイアログ_表示", label, frame).run {
                                PontaStateEvent.ShowDirectEntryDialog(entry.campaignId, entry.viewItem)
                            }
                        } else {
                            if (boost.bannerData.url.isNotEmpty()) {
                                pontaShelfAnalytics.sendTapEvent("ポイント還元UP_遷移", label, frame)
                            }
                            PontaStateEvent.ShowWebView(boost.bannerData.url)
                        }
                    }
                }
            }
        }
    }

    fun onPointClicked(
        point: PontaState.Point,
        frame: HomeTitleSettings.FrameData,
    ) {
        pontaStateEventState.value = when (point) {
            is PontaState.Point.NotLogin -> pontaShelfAnalytics.sendTapEvent("ログイン", "Pontaポイント", frame).run {
                PontaStateEvent.Login
            }

            is PontaState.Point.PontaIdNotConnected -> pontaShelfAnalytics.sendTapEvent("Pontaポータル_遷移", "Pontaポイント", frame).run {
                PontaStateEvent.ShowWebView("https://portal.example/connect?medid=smps&srcid=android_app&serial=0809&HideSkipLink=true")
            }

            is PontaState.Point.Legal -> pontaShelfAnalytics.sendTapEvent("法人NG", "Pontaポイント", frame).run {
                PontaStateEvent.ShowWebView("https://portal.example/connect?medid=smps&srcid=android_app&serial=0809&HideSkipLink=true")
            }

            is PontaState.Point.Data -> {
                // A null URL from PontaDataSet returns early and leaves the current event
                // untouched. An empty URL still sets ShowWebView, but without the tap event.
                PontaDataSet.getPontaPointBarValue(appPreferences)?.let { url ->
                    if (url.isNotEmpty()) {
                        pontaShelfAnalytics.sendTapEvent("Pontaポータル_遷移", "Pontaポイント", frame)
                    }
                    PontaStateEvent.ShowWebView(url)
                } ?: return
            }

            is PontaState.Point.Error,
            PontaState.Point.Invalid,
            -> pontaShelfAnalytics.sendTapEvent("更新", "Pontaポイント", frame).run {
                // Error and Invalid both request a refresh. Every other Point state returns
                // without setting an event.
                PontaStateEvent.Refresh
            }

            else -> return
        }
    }

    fun onPointExchangeClicked(
        pointExchange: PontaState.PointExchange,
        frame: HomeTitleSettings.FrameData,
    ) {
        pontaStateEventState.value = when (pointExchange) {
            is PontaState.PointExchange.Error -> pontaShelfAnalytics.sendTapEvent("更新", "ポイント交換所", frame).run {
                PontaStateEvent.Refresh
            }

            is PontaState.PointExchange.ShowCreative -> {
                // As with the boost banner, the tap event depends on a non-empty URL, while the
                // ShowWebView event is always set.
                if (pointExchange.creativeBanner.banner.url.isNotEmpty()) {
                    pontaShelfAnalytics.sendTapEvent("ポイント交換所_遷移", "ポイント交換所", frame)
                }
                PontaStateEvent.ShowWebView(pointExchange.creativeBanner.banner.url)
            }

            is PontaState.PointExchange.ShowDefault -> {
                if (pointExchange.defaultBanner.url.isNotEmpty()) {
                    pontaShelfAnalytics.sendTapEvent("ポイント交換所_遷移", "ポイント交換所", frame)
                }
                PontaStateEvent.ShowWebView(pointExchange.defaultBanner.url)
            }
        }
    }

    fun onShelfContentClicked(
        headerTitle: String,
        shelfIndex: Int,
        shelf: EntertainmentShelfItem,
        indexedValue: IndexedValue<EntertainmentContentItem>,
    ) {
        // index is zero-based. Analytics gets shelf.position + 1 and contentIndex + 1 as 1-based
        // positions.
        val contentIndex = indexedValue.index
        val content = indexedValue.value
        entertainmentAnalytics.firebaseEvent.send(
            FirebaseAnalyticsCustomEvent.Tap,
            FrameAnalyticsSender(headerTitle, shelf.title, shelf.id.value, shelf.position + 1, contentIndex + 1, content.id.value, content.title, shelfIndex),
        )
        // An empty content URL posts no event. The tap analytics have already been sent.
        content.url.takeIf { it.isNotEmpty() }?.let {
            EntertainmentEvent.ShowWebView(it)
        }?.let { entertainmentEventLiveData.postValue(it) }
    }

    fun onShelfHeaderClicked(
        shelfIndex: Int,
        headerTitle: String,
        headerLinkUrl: String,
    ) {
        entertainmentAnalytics.firebaseEvent.send(
            FirebaseAnalyticsCustomEvent.Tap,
            { FrameAnalyticsParamsSetter(headerTitle, shelfIndex, 0).invoke(this) },
        )
        // Unlike content taps, the header URL is posted without checking whether it is empty.
        entertainmentEventLiveData.postValue(EntertainmentEvent.ShowWebView(headerLinkUrl))
    }

    fun updateShelfItemData(
        itemPosition: Int,
        shelfId: Int,
    ) {
        // 更新対象の状態を取得する (itemPositionは1始まり)
        val targetViewModel = mutableItemList[itemPosition - 1]

        // 読み込み済みの場合のみ更新する
        val success = targetViewModel.value as? EntertainmentState.Success ?: return
        val shelfData = success.original
        // The index found in original is reused for items. A shelf found at position 2 of original
        // rewrites items[2]. A shelfId with no match does nothing. itemPosition must lie between 1
        // and the size of mutableItemList, or the access above throws.
        val index = shelfData.indexOfFirst { it.shelf.id.value == shelfId }
        if (index >= 0) {
            val data = shelfData[index]
            // Once the next page has arrived, the display item of this shelf is rebuilt from it.
            data.update(entertainmentManager) {
                // The state is read again inside the callback, because it may have changed or left
                // Success while the page loaded. A state that is no longer Success drops the
                // update.
                val current = targetViewModel.value as? EntertainmentState.Success ?: return@update
                targetViewModel.value = current.copy(
                    items = current.items.toMutableList().also {
                        it[index] = EntertainmentManager.convert(data, index)
                    }
                )
            }
        }
    }

    fun onFrameImpression(frameData: HomeTitleSettings.FrameDataInterface) {
        homeImpressionAnalytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Impression) {
            HomeEffectAction(frameData, 2).invoke(this)
        }
    }

    fun progressStartMonitoring(job: Job) {
        // The lock makes the queue add, the completion hook and the flag check one step for
        // concurrent callers.
        synchronized(this) {
            jobQueue.add(job)
            // Every finished job posts the new count of finished jobs.
            job.invokeOnCompletion { HomeEffectAction(this, 0).invoke(it) }
            // Only the caller that flips busyFlag from false to true starts a monitor. Other
            // callers just add their job to the queue that the running monitor drains.
            if (busyFlag.compareAndSet(false, true)) {
                // 進捗監視コルーチン起動
                viewModelScope.launch {
                    // 登録済みのジョブがすべて完了するまで待つ
                    while (jobQueue.isNotEmpty()) {
                        // Each pass joins a snapshot of the queue, then removes finished jobs. A
                        // cancelled job counts as completed. Example: A and B are queued and C is
                        // added during the wait. The first pass joins A and B and removes them;
                        // the second pass joins C.
                        jobQueue.toList().joinAll()
                        jobQueue.removeAll { it.isCompleted }
                    }
                    // Cleared only after the monitor finds the queue empty, so a later
                    // registration starts a new monitor.
                    busyFlag.set(false)
                }
            }
        }
    }
}
