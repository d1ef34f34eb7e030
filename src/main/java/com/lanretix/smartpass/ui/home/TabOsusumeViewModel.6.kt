package com.lanretix.smartpass.ui.home

import abtestlambdas.AbTestTapCallback
import analyticslambdas.GlobalNavigationAnalyticsParam
import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.http.smartpass.Content
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.x.home.daily.DailyUpdateTask
import com.lanretix.pass.launcher.x.home.daily.HomeDailyContentsItem
import com.lanretix.smartpass.abtesting.GlobalNavigationMenuAbTestManager
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.appscheme.HttpsScheme
import com.lanretix.smartpass.appscheme.SmartpassAppScheme
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.FrameId
import com.lanretix.smartpass.core.model.GlobalNavigationBubble
import com.lanretix.smartpass.core.model.GlobalNavigationItem
import com.lanretix.smartpass.core.model.HomeAnshinData
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.daily.DailyContentsManager
import com.lanretix.smartpass.db.click.ClickManager
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.repairsupport.RepairSupportManager
import com.lanretix.smartpass.repository.AiChatRepository
import com.lanretix.smartpass.repository.BannerRepository
import com.lanretix.smartpass.repository.CampaignBannerRepository
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.HomeInformationRepository
import com.lanretix.smartpass.repository.MaintenanceRepository
import com.lanretix.smartpass.repository.MenuRepository
import com.lanretix.smartpass.repository.NextRyuuzinRepository
import com.lanretix.smartpass.repository.RyuuzinRepository
import com.lanretix.smartpass.ui.home.banner.BannerAnalytics
import com.lanretix.smartpass.ui.home.banner.BannerAnalyticsSender
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentContentItem
import com.lanretix.smartpass.ui.home.navigation.GlobalNavigationAnalytics
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics
import com.lanretix.smartpass.ui.home.promotion.PromotionState
import com.lanretix.smartpass.wallet.WalletManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.ConcurrentLinkedQueue
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

@HiltViewModel
class TabOsusumeViewModel @Inject constructor(
    private val application: Application,
    private val bannerRepository: BannerRepository,
    private val aiChatRepository: AiChatRepository,
    private val campaignBannerRepository: CampaignBannerRepository,
    private val walletManager: WalletManager,
    private val dailyUpdateTask: DailyUpdateTask,
    private val ryuuzinRepository: RyuuzinRepository,
    private val nextRyuuzinRepository: NextRyuuzinRepository,
    private val locationPermissionManager: LocationPermissionManager,
    private val couponComponent: CouponComponent,
    private val maintenanceRepository: MaintenanceRepository,
    private val homeInformationRepository: HomeInformationRepository,
    @Suppress("UnusedPrivateProperty")
    private val menuRepository: MenuRepository,
    private val appCookieManager: AppCookieManager,
    private val couponRepository: CouponRepository,
    private val repairSupportManager: RepairSupportManager,
    private val pontaPassBoostAbTestManager: PontaPassBoostAbTestManager,
    private val globalNavigationMenuAbTestManager: GlobalNavigationMenuAbTestManager,
    private val bannerAnalytics: BannerAnalytics,
    private val dailyContentsManager: DailyContentsManager,
    private val globalNavigationAnalytics: GlobalNavigationAnalytics,
    private val pontaShelfAnalytics: PontaShelfAnalytics,
    private val homeImpressionAnalytics: HomeImpressionAnalytics,
    private val clickManager: ClickManager,
) : ViewModel() {
    val limitedNoticeState: StateFlow<LimitedNoticeState>

    val enabledState: MutableStateFlow<Boolean>

    val pontaPointUiState: StateFlow<PontaPointUiState>

    val liveEvent: MutableLiveData<Any>

    val weeklyShelfState: StateFlow<WeeklyShelfState>

    /**
     * The count starts at 0 until updateSelectedCount replaces it with the coupon component's
     * result.
     */
    private val selectedCountState = MutableStateFlow(0)

    val schemeUri = MutableLiveData<Uri>()

    /**
     * ConcurrentLinkedQueue lets jobs be added and removed from different threads without an
     * external lock.
     */
    val jobs = ConcurrentLinkedQueue<Job>()

    val clickCountProperty: ClickCountProperty

    private suspend fun updateSelectedCount() {
        selectedCountState.value = couponComponent.countSelectedIfMultipleEnabled()
    }

    // Waits until the flow reports an update and returns its value, or null on failure.
    private suspend fun <T> waitUpdateAndGet(flow: MutableStateFlow<Pair<Boolean, T>>): T? =
        runCatching { flow.first { it.first }.second }.getOrNull()

    // Drops the items that must not be shown for the given menu state.
    private fun filterWeeklyLawsonItems(
        items: List<WeeklyLawson.WeeklyLawsonItem>,
        menuState: MenuState,
    ): List<WeeklyLawson.WeeklyLawsonItem> =
        items.filterNot { !menuState.isDeliveryLawsonArea && it.isDelivery || it.isHidden }

    /**
     * Click counts are recorded only for premium users. For everyone else the call does nothing.
     */
    fun incrementClickCount(frameId: FrameId) {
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

    suspend fun isUsedCoupon(id: String?): Boolean {
        // Null or empty ids and non-premium users return false without calling the coupon status
        // API.
        if (id.isNullOrEmpty() || !AppRepository.isPremium()) {
            return false
        }

        // The id must be a decimal number in Long range. toLong throws on anything else, and
        // nothing here catches it, so only the null and empty cases are turned into false.
        val contentId = id.toLong()
        return when (val result = couponRepository.getCouponStatus(contentId)) {
            is ApiResult.Success -> result.data.lwBarcodeUsed
            is ApiResult.Error -> {
                // The reported endpoint is the path template with the raw id string put in, so for
                // id "123" it is "/v1/coupon/123/status".
                pontaShelfAnalytics.sendApiErrorEvent(
                    category = "ローソン特典",
                    endpoint = PontaShelfAnalytics.replaceUrlPart(
                        "/v1/coupon/{content_id}/status",
                        "{content_id}",
                        id
                    ),
                    exception = result.exception,
                )
                // A failed status lookup is reported and then treated as not used, so the coupon
                // still shows as available.
                false
            }
        }
    }

    /**
     * Each branch checks the item's runtime type and returns after one send, so an item records at
     * most one impression. Types not listed here are dropped without sending anything.
     */
    fun trackImpression(
        frameData: HomeTitleSettings.FrameDataInterface,
        item: Any,
        contentIndex: Int?
    ) {
        if (item is HomeAnshinData.Type) {
            homeImpressionAnalytics.sendImpression(
                frameId = frameData.frameKey,
                category = item.rawValue,
                position = contentIndex?.toString()
            )
            return
        }

        // The explicit cast is needed because item.value belongs to a stdlib class from another
        // module, and Kotlin does not smart-cast such properties. A bare Content that is not
        // wrapped in IndexedValue matches no branch.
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
                category = item.id.id,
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
            // Other items carry a delivery flag in the event field instead of a position, so
            // contentIndex is ignored for them.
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
                category = item.couponId,
                position = contentIndex?.toString()
            )
            return
        }

        if (item is EntertainmentContentItem) {
            homeImpressionAnalytics.sendImpression(
                frameId = frameData.frameKey,
                category = item.id.toString(),
                position = contentIndex?.toString()
            )
            return
        }
    }

    fun sendBannerImpression(indexedValue: IndexedValue<Banner>) {
        val (index, banner) = indexedValue
        // The tracker URLs are sent in a coroutine, so the Firebase impression below does not wait
        // for them and does not depend on whether they succeed.
        viewModelScope.launch {
            nextRyuuzinRepository.sendTrackersIfNeeded(banner.ryuuzinImpUrls)
        }
        // Analytics positions count from 1, so the banner at index 0 is sent as position 1.
        bannerAnalytics.firebaseAnalyticsEvent.send(
            event = FirebaseAnalyticsCustomEvent.Impression,
            param = BannerAnalyticsSender(bannerAnalytics, banner, index + 1, 1)
        )
    }

    fun onGlobalNavigationItemTap(
        item: GlobalNavigationItem,
        selectedBubble: GlobalNavigationBubble?
    ) {
        // Both "book" and "magazine" count toward the same magazine frame. Ids not listed here,
        // including "menu", record no click.
        val frameId = when (item.id) {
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
        // The tap is logged before navigation is resolved, so it is logged even when the URL
        // matches no scheme.
        globalNavigationAnalytics.firebaseEvent.send(
            event = FirebaseAnalyticsCustomEvent.Tap,
            param = GlobalNavigationAnalyticsParam(1, item, selectedBubble)
        )
        // The A/B tap callback runs only for the "menu" item and only while that test is enabled.
        if (globalNavigationMenuAbTestManager.isEnabled && item.id == "menu") {
            globalNavigationMenuAbTestManager.abTestProvider.abTest.onGlobalNavigationMenuAbTap(
                AbTestTapCallback(globalNavigationMenuAbTestManager, 20)
            )
        }
        val url = Uri.parse(item.url)
        // HTTPS links are checked first and stop here. The servicelist scheme is tried only when
        // the URL is not HTTPS, and a URL that matches neither leads nowhere.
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
}
