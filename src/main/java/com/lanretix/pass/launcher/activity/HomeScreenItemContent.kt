/*
 * Draws one frame of the home feed from a view-model state. HomeScreenItemContent matches the
 * state's Success type, picks the frame composable for it and wires that frame's taps and
 * impressions to handler objects built around the view model, or to the fragment-side lambdas held
 * in HomeScreenCallbacks. Entertainment states go to EntertainmentItemContent, which dispatches a
 * second time on the frame's category. The same LazyListState is passed to every frame. Some
 * inputs are collected from view-model flows so the frame redraws when they change, and the
 * impression handlers are remembered per view model.
 */
package com.lanretix.pass.launcher.activity

import android.view.MotionEvent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.http.smartpass.Content
import com.lanretix.pass.launcher.x.home.daily.HomeDailyContentsItem
import com.lanretix.smartpass.abtesting.GlobalNavigationMenuAbTestManager.UiPattern
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.EntertainmentCategory
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.location.LocationPermissionState
import com.lanretix.smartpass.ui.home.GlobalNavigation
import com.lanretix.smartpass.ui.home.GlobalNavigationList
import com.lanretix.smartpass.ui.home.HomeFrame
import com.lanretix.smartpass.ui.home.HomeShelfSortSwitch
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.anshin.HomeAnshin
import com.lanretix.smartpass.ui.home.banner.BannerPager
import com.lanretix.smartpass.ui.home.daily.DailyShelf
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentLiveFrame
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentMagazineFrame
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentMusicFrame
import com.lanretix.smartpass.ui.home.entertainment.SpecialFrame
import com.lanretix.smartpass.ui.home.entertainment.VideoFrame
import com.lanretix.smartpass.ui.home.globalNavigationBar
import com.lanretix.smartpass.ui.home.information.HomeInformationCard
import com.lanretix.smartpass.ui.home.limitednotice.LimitedNoticeItems
import com.lanretix.smartpass.ui.home.notice.NoticeList
import com.lanretix.smartpass.ui.home.ponta.PontaShelf
import com.lanretix.smartpass.ui.home.ponta.PontaShelfVariantA
import com.lanretix.smartpass.ui.home.pppd.PontaPassPremiumDealShelf
import com.lanretix.smartpass.ui.home.promotion.PromotionState
import com.lanretix.smartpass.ui.home.recommend.Recommendations
import com.lanretix.smartpass.ui.home.weekly.WeeklyShelf

/**
 * What the home list hands to the fragment: taps that leave the feed (a notice, a campaign banner,
 * a daily card, the weekly panels...) and the ad view's place on screen.
 */
class HomeScreenCallbacks(
    val onClickLimitedNoticeItem: (LimitedNotice) -> Unit,
    val onClickNoticeItem: (Notice) -> Unit,
    val onClickMultipleCouponPanel: () -> Unit,
    val onClickDailyItem: (String, Int) -> Unit,
    val onClickDailyLocationSetting: () -> Unit,
    val onClickDailySetting: () -> Unit,
    val onClickVideoAutoPlaySetting: () -> Unit,
    val onAdPositionChanged: (Rect) -> Unit,
    val onAdTouchEvent: (MotionEvent) -> Unit,
    val onClickContent: (Content) -> Unit,
    val onClickCampaignBanner: (CampaignBanner) -> Unit,
    val onClickPickableItem: WeeklyShelfClickHandler?,
    val isAdAvailable: Boolean,
)

/**
 * One frame of the home list. Each Success state maps to its frame composable; taps and
 * impressions go to the view model (through the handler classes of this package) or to the
 * fragment's callbacks. States that are not Success draw nothing.
 */
@Composable
internal fun HomeScreenItemContent(
    state: TabOsusumeViewModel.StateProgress,
    viewModel: TabOsusumeViewModel,
    listState: LazyListState,
    helper: TabOsusumeHelper,
    callbacks: HomeScreenCallbacks,
) {
    /**
     * Kept across recompositions and rebuilt only when a different view model is passed. The
     * Ponta, weekly, premium-deal, Anshin, daily and recommendation branches all share this one
     * instance for frame impressions.
     */
    val frameImpression = remember(viewModel) { FrameImpressionHandler(viewModel) }
    /**
     * Shared by the weekly and premium-deal branches for every item, banner and shelf impression
     * they report.
     */
    val trackImpression = remember(viewModel) { ImpressionTrackingReference(viewModel) }
    /**
     * Apart from the remembered values above and below, the handler objects in each branch are
     * built anew on every recomposition of this frame.
     */
    when (state) {
        is TabOsusumeViewModel.HomeInformationFrameState.Success -> {
            // The first and second clicks go to different handlers. Impressions from this card go
            // straight to homeImpressionAnalytics rather than through the shared frame handler.
            HomeInformationCard(
                information = state.item,
                onFirstClick = HomeInformationTapAction(viewModel),
                onSecondClick = HomeInformationCloseHandler(viewModel),
                state = listState,
                onImpression = { viewModel.homeImpressionAnalytics.trackImpression(it) },
            )
        }

        is TabOsusumeViewModel.GlobalNavigationState.Success -> {
            // One padding for all three layouts, so switching the pattern keeps the spacing.
            val modifier = Modifier.padding(HomeFrame.paddingValues)
            val onClick = GlobalNavigationItemTapHandler(viewModel)
            // The A/B pattern picks the layout: BOOK_BG_DISABLE gives the bar, BICYCLE gives the
            // list, and every other pattern gives GlobalNavigation. All three get the same item
            // table and tap handler.
            when (state.uiPattern) {
                UiPattern.BOOK_BG_DISABLE -> globalNavigationBar(modifier, state.itemTable, onClick)
                UiPattern.BICYCLE -> GlobalNavigationList(modifier, state.itemTable, onClick)
                else -> GlobalNavigation(modifier, state.itemTable, onClick)
            }
        }

        is TabOsusumeViewModel.LimitedNoticeState.Success -> {
            // The first limited notice that has an unread notice behind it, else the first one.
            val item = remember(state.limitedNotices) {
                // The preference cache is read inside remember, keyed only on the notice list. A
                // change to the cache alone does not re-pick the item until a new limitedNotices
                // list arrives.
                val cached = viewModel.appPreferences.cachedNotices
                // A notice matches when some cached entry has id2 equal to its id and is unread.
                // For example, with [A, B] where only B's cached entry is unread, B is shown; if
                // nothing matches, A is shown. first() throws on an empty list, so this state must
                // carry at least one notice.
                state.limitedNotices.firstOrNull { notice ->
                    cached.any { it.id2 == notice.id && !it.isAlreadyRead }
                } ?: state.limitedNotices.first()
            }
            // Expansion is taken from the helper, not from the state. An item click reaches both
            // the view model and the fragment's onClickLimitedNoticeItem through one callback
            // object. A detail click sends a limited-notice impression.
            LimitedNoticeItems(
                modifier = Modifier.padding(HomeFrame.paddingValues),
                limitedNotice = item,
                isExpand = helper.isNoticeExpanded.value,
                onItemClick = NoticeClickCallback7(viewModel, callbacks.onClickLimitedNoticeItem),
                onCloseClick = NoticeReadCallback8(viewModel),
                pager = listState,
                onDetailClick = { viewModel.sendLimitedNoticeImpression(it) },
            )
        }

        is TabOsusumeViewModel.NoticeState.Success -> {
            // Each item click builds a fresh NoticeTapAction around the view model, the tapped
            // notice and the fragment's callback, then runs it at once.
            NoticeList(
                notices = state.notices,
                onClickItem = { notice -> NoticeTapAction(viewModel, notice, callbacks.onClickNoticeItem).invoke() },
                onClickClose = NoticeReadHandler(viewModel),
                onImpression = { viewModel.homeImpressionAnalytics.trackImpression(it) },
                modifier = Modifier.padding(HomeFrame.paddingValues),
                scrollableState = listState,
            )
        }

        is TabOsusumeViewModel.BannerState.Success -> {
            // Both preference calls below read this object during composition.
            val prefs = viewModel.appPreferences
            // Auto-scroll is always off here. When scrolling is allowed the pager opens at page 0;
            // otherwise it opens at the stored paused index. onPageChanged reduces the page index
            // modulo the banner count, so with 4 banners page 6 maps to banner 2. An empty banner
            // list would make that modulo divide by zero.
            BannerPager(
                modifier = Modifier.padding(HomeFrame.paddingValues),
                banners = state.banners,
                loadUniqueKey = state.loadUniqueKey,
                autoScroll = false,
                // A paused banner opens on the page it was paused at.
                initialIndex = if (prefs.isRotationBannerScrollable()) 0 else prefs.getRotationBannerPausedIndex(),
                initiallyEnabled = prefs.isRotationBannerScrollable(),
                onClick = BannerTapAction(viewModel),
                onPageChanged = { index -> BannerIndexHandler(viewModel).invoke(IndexedValue(index, state.banners[index % state.banners.size])) },
                onClickScrollToggle = ToggleHandler(viewModel),
                onIndexedClick = BannerImpressionHandler(viewModel),
                scrollState = listState,
            )
        }

        is TabOsusumeViewModel.PontaPointUiState.Success -> {
            // Only variant A takes a gacha handler, and its handlers get the frame directly.
            if (state.isHomeGachaVisible) {
                PontaShelfVariantA(
                    uiState = state,
                    onTitleTap = { viewModel.handleTitleTap(it) },
                    onBarcodeClick = BarcodeClickHandler(viewModel),
                    onPointClick = PointClickHandler(viewModel),
                    onBoostClick = BoostClickHandler(viewModel),
                    onAuPayClick = AuPayClickHandler(viewModel),
                    onPointExchangeClick = PointExchangeClickHandler(viewModel),
                    onPointGachaClick = PointGachaHandler(viewModel),
                    onExpandedChange = PointAccordionHandler(viewModel),
                    state = listState,
                    onImpression = frameImpression,
                )
            } else {
                // This shelf passes a nullable frame. Each handler falls back to state.frame when
                // it is null, except the title tap, which is dropped when no frame is given. Frame
                // impressions arrive here as onSubTitleClick.
                PontaShelf(
                    uiState = state,
                    onTitleClick = { frame -> frame?.let { viewModel.handleTitleTap(it) } },
                    onBarcodeClick = { barcode, frame -> BarcodeClickHandler(viewModel).invoke(barcode, frame ?: state.frame) },
                    onPointClick = { point, frame -> PointClickHandler(viewModel).invoke(point, frame ?: state.frame) },
                    onBoostClick = { boost, frame -> BoostClickHandler(viewModel).invoke(boost, frame ?: state.frame) },
                    onAuPayClick = { auPay, frame -> AuPayClickHandler(viewModel).invoke(auPay, frame ?: state.frame) },
                    onPointExchangeClick = { exchange, frame -> PointExchangeClickHandler(viewModel).invoke(exchange, frame ?: state.frame) },
                    onExpandedChange = { expanded, frame -> PointAccordionHandler(viewModel).invoke(expanded, frame ?: state.frame) },
                    scrollState = listState,
                    onSubTitleClick = frameImpression,
                )
            }
        }

        is TabOsusumeViewModel.WeeklyShelfState.Success -> {
            // Collected so the shelf redraws when the selected count changes.
            val selectedCount by viewModel.selectedCountStateFlow.collectAsState()
            // A title click without a URL does nothing. A pickable-item click always counts a
            // frame click, but it is forwarded only when the fragment supplied
            // onClickPickableItem. A promotion failure sets the view model's promotionState to
            // Error directly. The frame impression unwraps .frame, and the six other impression
            // kinds all share trackImpression.
            WeeklyShelf(
                weeklyShelfState = state,
                selectedCount = selectedCount,
                onClickTitle = { frame, url -> url?.let { TabOsusumeHelperHomeScreen34(viewModel).invoke(frame, it) } },
                onClickVersionUp = TabOsusumeHelperHomeScreen35(viewModel),
                onClickWeeklyItem = TabOsusumeHelperHomeScreen36(viewModel),
                onClickMultipleCouponPanel = TabOsusumeHelperHomeScreen37(viewModel, callbacks.onClickMultipleCouponPanel),
                onClickPickableItem = { frame, shelf, panel ->
                    viewModel.incrementFrameClickCount(frame)
                    callbacks.onClickPickableItem?.let { TabOsusumeHelperHomeScreen38_1(it).invoke(frame, shelf, panel) }
                },
                onClickPromotion = TabOsusumeHelperHomeScreen39(viewModel),
                onFailedPromotion = { viewModel.promotionState.value = PromotionState.Error },
                scrollState = listState,
                onFrameImpression = { frameImpression(it.frame) },
                onVersionUpImpression = trackImpression,
                onItemImpression = trackImpression,
                onSelectImpression = trackImpression,
                onCourseImpression = trackImpression,
                onShelfImpression = trackImpression,
                onPromotionImpression = trackImpression,
            )
        }

        is TabOsusumeViewModel.ShelfSortToggleState.Success -> {
            // The switch's checked value comes from loadingFlagFlow, collected so the switch
            // redraws when it changes.
            val checked by viewModel.loadingFlagFlow.collectAsState()
            // Toggling goes through ShelfSortToggleAction; this composable writes no local state.
            HomeShelfSortSwitch(
                modifier = Modifier.padding(HomeFrame.paddingValues),
                checked = checked,
                onCheckedChange = ShelfSortToggleAction(viewModel),
            )
        }

        is TabOsusumeViewModel.PontaPassPremiumDealState.Success -> {
            // Version-up and title taps use two different frame handlers. Only the campaign banner
            // tap also reaches the fragment, through onClickCampaignBanner.
            PontaPassPremiumDealShelf(
                pontaPassPremiumDealState = state,
                onClickVersionUp = PontaPassPremiumDealFrameTapHandler(viewModel),
                onClickTitle = PontaPassPremiumDealFrameTapHandlerAlt(viewModel),
                onClickItem = PontaPassPremiumDealItemTapHandler(viewModel),
                onClickCampaignBanner = PontaPassPremiumDealBannerTapHandler(viewModel, callbacks.onClickCampaignBanner),
                listState = listState,
                onFrameImpression = frameImpression,
                onItemImpression = trackImpression,
                onBannerImpression = trackImpression,
            )
        }

        is TabOsusumeViewModel.HomeAnshinUiState.Success -> {
            // Full width without HomeFrame.paddingValues.
            HomeAnshin(
                state = state,
                onTitleSelect = FrameTitleTapHandler(viewModel),
                onItemClick = HomeAnshinTapReference(viewModel),
                onCurrentItemIndexChanged = { viewModel.homeAnshinManager.setCurrentIndex(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                scrollState = listState,
                onSubTitleSelect = frameImpression,
                onItemSelect = { frame, type -> viewModel.trackImpression(frame, type, null) },
            )
        }

        is TabOsusumeViewModel.DailyContentsState.Success -> {
            // The permission state is collected so the shelf redraws when permission changes; only
            // the Enabled case counts as on.
            val locationState by viewModel.locationPermissionStateFlow.collectAsState()
            // The area name shown on the shelf, collected from its own flow.
            val locationName by viewModel.locationAreaFlow.collectAsState()
            // Keyed on state and callbacks, so the click handler is rebuilt when a new daily state
            // or callback set arrives. It routes the custom-setting, item and location-setting
            // clicks to the fragment.
            val onClick = remember(state, callbacks) {
                TabOsusumeHelperItemClickHandler(
                    viewModel = viewModel,
                    dailyContentsState = state,
                    onCustomSettingClick = callbacks.onClickDailySetting,
                    onItemClick = callbacks.onClickDailyItem,
                    onLocationSettingClick = callbacks.onClickDailyLocationSetting,
                )
            }
            // The title click goes to FrameUrlClickHandler. Each item impression reports the
            // state's frameData together with the item and its index.
            DailyShelf(
                frameData = state.frameData,
                items = state.contents,
                locationName = locationName,
                isLocationEnabled = locationState is LocationPermissionState.Enabled,
                onClick = onClick,
                onClickTitle = FrameUrlClickHandler(viewModel),
                scrollState = listState,
                onFrameImpression = frameImpression,
                onItemImpression = { item: HomeDailyContentsItem, index: Int ->
                    viewModel.trackImpression(state.frameData, item, index)
                },
            )
        }

        is TabOsusumeViewModel.RecommendationFrameState.Success -> {
            // The content click handler is given the whole state as well as the fragment's
            // onClickContent. A content impression reports content.index, not the item's place in
            // the rendered list.
            Recommendations(
                frame = state.frameData,
                items = state.items,
                onClickTitle = RecommendationFrameUrlClickHandler(viewModel),
                onClickContent = ContentClickHandler(viewModel, state, callbacks.onClickContent),
                loadUniqueKey = state.loadUniqueKey,
                state = listState,
                onImpressionFrame = frameImpression,
                onImpressionContent = { frame, content -> viewModel.trackImpression(frame, content, content.index) },
            )
        }

        is TabOsusumeViewModel.EntertainmentState.Success -> {
            // Split into its own composable because entertainment frames dispatch again, on
            // category.
            EntertainmentItemContent(state, viewModel, listState, callbacks)
        }

        else -> Unit
    }
}

/**
 * An entertainment frame, drawn by its category. Movie and magazine share the magazine frame.
 */
@Composable
private fun EntertainmentItemContent(
    state: TabOsusumeViewModel.EntertainmentState.Success,
    viewModel: TabOsusumeViewModel,
    listState: LazyListState,
    callbacks: HomeScreenCallbacks,
) {
    // Remembered separately from the instance in HomeScreenItemContent, with the same view-model
    // key.
    val frameImpression = remember(viewModel) { FrameImpressionHandler(viewModel) }
    // Forwards each content impression with its frame and position; the lambda is recreated on
    // each recomposition.
    val contentImpression = { frame: HomeTitleSettings.EntertainmentFrameData, content: Any, position: Int ->
        viewModel.trackImpression(frame, content, position)
    }
    // These three handlers go to every category below, under different parameter names. For
    // example, onHeader is onItemClick in SpecialFrame and onClickTitle in EntertainmentLiveFrame,
    // so check the mapping per frame when changing one.
    val onHeader = ShelfHeaderAction85(viewModel, state)
    // Takes the state so the content click is handled against this frame.
    val onContent = ShelfContentClick88(viewModel, state)
    // Passed as the shelf, item or more-button handler depending on the frame.
    val onUpdate = ShelfItemUpdateCallback72(viewModel)
    // Special, Live, Movie, Magazine, Video and Music are handled; any other category draws
    // nothing. In the magazine frame, a content click with no shelf is dropped. Video and Music
    // get a history handler only when getEntertainmentClickHandler returns one; otherwise they get
    // null. In SpecialFrame, isLoading is fixed at false, and the ad's bounds and touches go to
    // the fragment.
    when (state.frameData.category) {
        is EntertainmentCategory.Special -> SpecialFrame(
            uiState = state,
            onItemClick = onHeader,
            onFrameClick = frameImpression,
            onShelfClick = onUpdate,
            onContentClick = onContent,
            onContentImpression = contentImpression,
            // The ad sits under the first shelf only when ads may be shown and the ad view exists.
            hasNext = callbacks.isAdAvailable && EntertainmentManager.isShowAd(viewModel.appPreferences),
            isLoading = false,
            onAdVisible = callbacks.onClickVideoAutoPlaySetting,
            onBoundsChanged = callbacks.onAdPositionChanged,
            onTouchEvent = callbacks.onAdTouchEvent,
            scrollState = listState,
        )

        is EntertainmentCategory.Live -> EntertainmentLiveFrame(
            uiState = state,
            onClickTitle = onHeader,
            onPositionChanged = frameImpression,
            onClickItem = onUpdate,
            onFrameClick = onContent,
            onItemClick = contentImpression,
            state = listState,
        )

        is EntertainmentCategory.Movie, is EntertainmentCategory.Magazine -> EntertainmentMagazineFrame(
            uiState = state,
            onSectionClick = onHeader,
            onFrameClick = frameImpression,
            onShelfSelected = onUpdate,
            onContentClick = { title, position, shelf, content ->
                shelf?.let { onContent(title, position, it, content) }
            },
            onContentItemClick = contentImpression,
            scrollState = listState,
        )

        is EntertainmentCategory.Video -> VideoFrame(
            uiState = state,
            onClickTitle = onHeader,
            onClick = frameImpression,
            onClickMore = onUpdate,
            onItemClick = onContent,
            onClickItem = contentImpression,
            onClickHistoryItem = viewModel.getEntertainmentClickHandler()?.let { ShelfHistoryClick90(viewModel, state, it) },
            scrollState = listState,
        )

        is EntertainmentCategory.Music -> EntertainmentMusicFrame(
            uiState = state,
            onClickTitle = onHeader,
            onFrameSelect = frameImpression,
            onShelfSelect = onUpdate,
            onClickShelfItem = onContent,
            onClickContentItem = contentImpression,
            onClickHistory = viewModel.getEntertainmentClickHandler()?.let { ShelfHistoryClick90(viewModel, state, it) },
            scrollState = listState,
        )

        else -> Unit
    }
}
