package com.lanretix.pass.launcher.activity

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier

import com.lanretix.smartpass.abtesting.GlobalNavigationMenuAbTestManager.UiPattern
import com.lanretix.smartpass.core.model.EntertainmentCategory
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.location.LocationPermissionState
import com.lanretix.smartpass.ui.home.GlobalNavigation
import com.lanretix.smartpass.ui.home.globalNavigationBar
import com.lanretix.smartpass.ui.home.GlobalNavigationList
import com.lanretix.smartpass.ui.home.HomeFrame
import com.lanretix.smartpass.ui.home.HomeShelfSortSwitch
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.anshin.HomeAnshinCompose
import com.lanretix.smartpass.ui.home.banner.BannerPager
import com.lanretix.smartpass.ui.home.daily.DailyShelf
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentLiveFrame
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentMagazineFrame
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentMusicFrame
import com.lanretix.smartpass.ui.home.entertainment.SpecialFrame
import com.lanretix.smartpass.ui.home.entertainment.VideoFrame
import com.lanretix.smartpass.ui.home.information.HomeInformationCard
import com.lanretix.smartpass.ui.home.limitednotice.LimitedNoticeItems
import com.lanretix.smartpass.ui.home.notice.NoticeList
import com.lanretix.smartpass.ui.home.ponta.PontaShelf
import com.lanretix.smartpass.ui.home.ponta.PontaShelfVariantA
import com.lanretix.smartpass.ui.home.pppd.PontaPassPremiumDealShelf
import com.lanretix.smartpass.ui.home.recommend.Recommendations
import com.lanretix.smartpass.ui.home.weekly.WeeklyShelf

/**
 * Renders the list item at a given position of the home tab from progressStates. Each Success
 * state type maps to one home frame composable. Clicks, impressions and retries are forwarded to
 * viewModel or to the callbacks supplied here.
 */
internal class HomeScreenItemContent(
    private val progressStates: ArrayList<TabOsusumeViewModel.StateProgress>,
    private val viewModel: TabOsusumeViewModel,
    private val listState: LazyListState,
    private val helper: TabOsusumeHelper,
    private val weeklyShelfHandler: WeeklyShelfClickHandler,
    private val entertainmentAdController: OsusumeTabAction,
    private val onEntertainmentMusicClick: (Any?) -> Unit,
    private val onEntertainmentVideoClick: (Any?) -> Unit,
    private val onLimitedNoticeClick: (LimitedNotice?) -> Unit,
    private val onNoticeClick: (Notice?) -> Unit,
    private val onWeeklyShelfRetry: () -> Unit,
    private val onPontaPassPremiumDealClick: (Any?) -> Unit,
    private val onDailyContentsClick: () -> Unit,
    private val onDailyContentsItemClick: (Any?, Any?) -> Unit,
    private val onDailyContentsRetry: () -> Unit,
    private val onRecommendationClick: (Any?) -> Unit
) {
    /**
     * Declared as an operator extension on LazyItemScope so it can be called as content(position)
     * inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke(position: Int) {
        // Callers must pass a position inside progressStates, which is indexed directly and throws
        // IndexOutOfBoundsException otherwise. The lazy list's item count should therefore equal
        // progressStates.size.
        val state = progressStates[position]
        // Only Success states draw anything. Loading, error and any other state fall through to
        // the empty else branch, so that list item emits no UI and takes no space.
        when (state) {
            is TabOsusumeViewModel.HomeInformationFrameState.Success -> {
                HomeInformationCard(
                    frame = state.item,
                    onClickItemHomeInformation = viewModel::onClickHomeInformation,
                    onCloseHomeInformation = viewModel::onCloseHomeInformation,
                    listState = listState,
                    onAnyItemImpression = viewModel::onAnyItemImpression
                )
            }

            is TabOsusumeViewModel.GlobalNavigationState.Success -> {
                // One padding shared by all three navigation layouts, so switching uiPattern does
                // not change the outer spacing.
                val modifier = Modifier.padding(HomeFrame.paddingValues)
                // BOOK_BG_DISABLE and BICYCLE get their own layouts. Every other pattern,
                // including any added to UiPattern later, uses GlobalNavigation as the default.
                when (state.uiPattern) {
                    UiPattern.BOOK_BG_DISABLE -> {
                        globalNavigationBar(
                            modifier = modifier,
                            menuList = state.itemTable,
                            onItemClick = viewModel::onClickGlobalNavigation
                        )
                    }
                    UiPattern.BICYCLE -> {
                        GlobalNavigationList(
                            modifier = modifier,
                            menuList = state.itemTable,
                            onClickMenuItem = viewModel::onClickGlobalNavigation
                        )
                    }

                    else ->  {
                        GlobalNavigation(
                            modifier = modifier,
                            menuList = state.itemTable,
                            onClickMenuItem = viewModel::onClickGlobalNavigation
                        )
                    }
                }
            }

            is TabOsusumeViewModel.LimitedNoticeState.Success -> {
                // Collected as Compose state, so the limited notice recomposes whenever
                // viewModel.loading emits and stays locked while it is true.
                val locked by viewModel.loading.collectAsState()
                // Prefer the first limited notice that still has an unread notice entry.
                val item = remember(state.limitedNotices) {
                    val noticeList = viewModel.appPreferences.cachedNotices
                    state.limitedNotices.find { findItem ->
                        noticeList.any { it.id2 == findItem.id && !it.isAlreadyRead }
                    } ?: state.limitedNotices.first()
                }
                // Unlike the other notice callbacks, the click is wrapped so the constructor
                // callback, not the view model, handles navigation.
                LimitedNoticeItems(
                    modifier = Modifier.padding(HomeFrame.paddingValues),
                    item = item,
                    locked = locked,
                    onClickItem = { onLimitedNoticeClick(it) },
                    onClickCloseItem = viewModel::onCloseLimitedNotice,
                    listState = listState,
                    sendImpressionLimitedNotice = viewModel::sendImpressionLimitedNotice
                )
            }

            is TabOsusumeViewModel.NoticeState.Success -> {
                NoticeList(
                    noticeList = state.notices,
                    onItemClick = { onNoticeClick(it) },
                    onReadNotice = viewModel::onNoticeRead,
                    onAnyItemImpression = viewModel::onAnyItemImpression,
                    modifier = Modifier.padding(HomeFrame.paddingValues),
                    listState = listState,
                )
            }

            is TabOsusumeViewModel.BannerState.Success -> {
                // helper.isRefreshing is read through .value at composition time. The badge count
                // and widget flag are read from preferences on each composition, not collected as
                // flows.
                val refreshing = helper.isRefreshing.value
                BannerPager(
                    modifier = Modifier.padding(HomeFrame.paddingValues),
                    data = state.banners,
                    uniqueKey = state.loadUniqueKey,
                    enableRefresh = refreshing,
                    appBadgeCount = helper.appPreferences.getBadgeCount(),
                    appWidgetCount = helper.appPreferences.isWidgetEnabled(),
                    BannerClick = viewModel::onBannerClick,
                    onPageChange = viewModel::onBannerPageChanged,
                    onClickBannerScrollToggle = viewModel::onBannerClickScrollToggle,
                    onAnyItemImpression = viewModel::onBannerImpression,
                    listState = listState,
                )
            }

            is TabOsusumeViewModel.PontaPointUiState.Success -> {
                // The gacha variant differs only by its extra gacha click callback. All other
                // callbacks are wired the same in both branches.
                if (state.isHomeGachaVisible) {
                    PontaShelfVariantA(
                        data = state,
                        onClickPontaPointTitle = viewModel::onClickPontaPointTitle,
                        onClickPontaPointBarcode = viewModel::onClickPontaStateBarcode,
                        onClickPontaPoint = viewModel::onClickPontaStatePoint,
                        onClickPontaPointBoost = viewModel::onClickPontaStateBoost,
                        onClickPontaPointAuPay = viewModel::onClickPontaStateAuPay,
                        onClickPontaPointChange = viewModel::onClickPontaStatePointExchange,
                        onClickPontaPointGacha = viewModel::onClickPontaStateGacha,
                        onClickPointAccordion = viewModel::onClickPointAccordion,
                        listState = listState,
                        onAnyItemImpression = viewModel::onHomeTitleImpression
                    )
                } else {
                    PontaShelf(
                        data = state,
                        onClickPontaPointTitle = viewModel::onClickPontaPointTitle,
                        onClickPontaPointBarcode = viewModel::onClickPontaStateBarcode,
                        onClickPontaPoint = viewModel::onClickPontaStatePoint,
                        onClickPontaPointBoost = viewModel::onClickPontaStateBoost,
                        onClickPontaPointAuPay = viewModel::onClickPontaStateAuPay,
                        onClickPontaPointChange = viewModel::onClickPontaStatePointExchange,
                        onClickPointAccordion = viewModel::onClickPointAccordion,
                        listState = listState,
                        onAnyItemImpression = viewModel::onHomeTitleImpression
                    )
                }
            }

            is TabOsusumeViewModel.WeeklyShelfState.Success -> {
                // The current weekly page comes from the view model flow, so a page change there
                // recomposes the shelf at the new index.
                val pageIndex by viewModel.pageIndexStateFlow.collectAsState()
                // Keyed on weeklyShelfHandler so WeeklyShelf receives the same onPageSelected
                // instance across recompositions. The callback is rebuilt only when a different
                // handler object is passed in.
                val weeklyShelfSelected = remember(weeklyShelfHandler) {
                    weeklyShelfPanelSelected(weeklyShelfHandler)
                }
                WeeklyShelf(
                    data = state,
                    pageIndex = pageIndex,
                    onClickWeeklyShelfItem = { viewModel.onWeeklyItemClick(it) },
                    onClickWeeklyShelfDetail = { viewModel.onWeeklyItemDetail(it) },
                    onClickWeeklyShelfBuy = { viewModel.onWeeklyItemBuy(it) },
                    onClickWeeklyShelfInternalBuyAction = { viewModel.onWeeklyItemAction(it, onWeeklyShelfRetry) },
                    onPageSelected = weeklyShelfSelected,
                    onClickWeeklyInternalPageNumber = { viewModel.onWeeklyShelfSelected(it) },
                    onClickWeeklyArrowToRetry = viewModel::lawsonPromotionStateError,
                    listState = listState,
                    onAnyItemImpression = viewModel::onHomeTitleImpression,
                    onAnyItemImpressionShelfRead = viewModel::onAnyItemImpression,
                    onAnyItemImpressionBuy = viewModel::onAnyItemImpression,
                    onAnyItemImpressionDetail = viewModel::onAnyItemImpression,
                    onAnyItemImpressionNoRecommend = viewModel::onAnyItemImpression,
                    onAnyItemImpressionPurchased = viewModel::onAnyItemImpression,
                    onAnyItemImpressionComingSoon = viewModel::onAnyItemImpression,
                )
            }

            is TabOsusumeViewModel.ShelfSortToggleState.Success -> {
                // Collected from loadingFlagFlow so the sort switch cannot be toggled while that
                // flag is true.
                val locked by viewModel.loadingFlagFlow.collectAsState()
                HomeShelfSortSwitch(
                    modifier = Modifier.padding(HomeFrame.paddingValues),
                    locked = locked,
                    onUpdateStateChange = viewModel::updateSortHomeShelf
                )
            }

            is TabOsusumeViewModel.PontaPassPremiumDealState.Success -> {
                PontaPassPremiumDealShelf(
                    data = state,
                    onClickPontaPremiumDealBanner = { viewModel.onPontaPassPremiumDealPanel(it) },
                    onClickPontaPremiumDealItem = { viewModel.onPontaPassPremiumDealItem(it) },
                    onClickPontaPremiumDealToggle = { viewModel.onPontaPassPremiumDealAction(it) },
                    onClickPontaPremiumDealRetry = onPontaPassPremiumDealClick,
                    listState = listState,
                    onAnyItemImpressionShelfReload = viewModel::onHomeTitleImpression,
                    onAnyItemImpressionPremiumDeal = viewModel::onAnyItemImpression,
                    onAnyItemImpressionBanner = viewModel::onAnyItemImpression
                )
            }

            is TabOsusumeViewModel.HomeAnshinUiState.Success -> {
                // This frame uses full width with wrapped height instead of
                // HomeFrame.paddingValues, so it has no horizontal padding from this class.
                HomeAnshinCompose(
                    data = state,
                    onClickAnshinTitle = viewModel::onAnshinClickTitle,
                    onClickAnshinItem = viewModel::onAnshinClickItem,
                    onAnshinCurrentItemIndexChanged = viewModel::onAnshinCurrentItemIndexChanged,
                    onErrorItem = viewModel::onAnshinErrorItem,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    listState = listState,
                    onAnyItemImpressionShelfReload = viewModel::onHomeTitleImpression,
                    onAnyItemImpressionAnshin = viewModel::onAnyItemImpression
                )
            }

            is TabOsusumeViewModel.DailyContentsState.Success -> {
                // This holds the location permission state, not a loading flag. Only
                // LocationPermissionState.Enabled counts as granted, and every other value is
                // passed to DailyShelf as false.
                val locked by viewModel.locationPermissionStateFlow.collectAsState()
                val selectedArea by viewModel.locationAreaFlow.collectAsState()
                // uniqueKey is passed through from the loaded state, as it is for BannerPager and
                // Recommendations.
                DailyShelf(
                    frameData = state.frameData,
                    data = state.contents,
                    uniqueKey = state.loadUniqueKey,
                    locationPermissionState = locked is LocationPermissionState.Enabled,
                    selectedLocationArea = selectedArea,
                    onClickDailyContents = {
                        viewModel.onClickDailyContents(
                            state, it, onDailyContentsClick, onDailyContentsItemClick, onDailyContentsRetry
                        )
                    },
                    onClickDailyArrowToRetry = {
                        viewModel.onDailyContentsRetry(it)
                    },
                    listState = listState,
                    onAnyItemImpressionHomeTitle = viewModel::onHomeTitleImpression,
                    onAnyItemImpression = viewModel::onAnyItemImpression
                )
            }

            is TabOsusumeViewModel.RecommendationFrameState.Success -> {
                Recommendations(
                    data = state.frameData,
                    recommendItemNodes = state.items,
                    onClickRecommendationHeader = viewModel::onRecommendationHeader,
                    onClickRecommendationItem = onRecommendationClick,
                    uniqueKey = state.loadUniqueKey,
                    listState = listState,
                    onAnyItemImpressionHomeTitle = viewModel::onHomeTitleImpression,
                    onAnyItemImpression = viewModel::onAnyItemImpression
                )
            }

            is TabOsusumeViewModel.EntertainmentState.Success -> {
                val frameData = state.frameData
                // Movie and Magazine share EntertainmentMagazineFrame. A category not matched by
                // any branch draws nothing, because this when is used as a statement.
                when (frameData.category) {
                    is EntertainmentCategory.Special ->
                        SpecialFrame(
                            data = state,
                            onClickHeader = { viewModel.onEntertainmentSpecial(state) },
                            onAnyItemImpressionHomeTitle = viewModel::onHomeTitleImpression,
                            onAnyItemImpressionUpdate = viewModel::onEntertainmentUpdate,
                            onAnyItemImpressionItem = { viewModel.onEntertainmentSpecialItem(state) },
                            onAnyItemImpression = viewModel::onAnyItemImpression,
                            showAd = viewModel.entertainmentManager.isShowAd(),
                            isAdAutoPlayEnabled = viewModel.entertainmentManager.isAdAutoPlayEnabled(),
                            entertainmentAdController = entertainmentAdController,
                            onClickMusic = onEntertainmentMusicClick,
                            onClickVideo = onEntertainmentVideoClick,
                            listState = listState
                        )

                    is EntertainmentCategory.Live ->
                        EntertainmentLiveFrame(
                            data = state,
                            onClickHeader = { viewModel.onEntertainmentLive(state) },
                            onAnyItemImpressionHomeTitle = viewModel::onHomeTitleImpression,
                            onAnyItemImpressionUpdate = viewModel::onEntertainmentUpdate,
                            onAnyItemImpressionItem = { viewModel.onEntertainmentLiveItem(state) },
                            onAnyItemImpression = viewModel::onAnyItemImpression,
                            listState = listState
                        )

                    is EntertainmentCategory.Movie, is EntertainmentCategory.Magazine ->
                        EntertainmentMagazineFrame(
                            data = state,
                            onClickHeader = { viewModel.onEntertainmentMagazine(state) },
                            onAnyItemImpressionHomeTitle = viewModel::onHomeTitleImpression,
                            onAnyItemImpressionUpdate = viewModel::onEntertainmentUpdate,
                            onAnyItemImpressionItem = { viewModel.onEntertainmentMagazineItem(state) },
                            onAnyItemImpression = viewModel::onAnyItemImpression,
                            listState = listState
                        )

                    is EntertainmentCategory.Video -> {
                        // When getEntertainmentClickHandler() returns null, no history callback is
                        // passed and VideoFrame gets null for onClickUpdateVideoHistory. The
                        // handler is fetched on every recomposition of this branch.
                        val onClick = viewModel.getEntertainmentClickHandler()
                        VideoFrame(
                            data = state,
                            onClickHeader = { viewModel.onEntertainmentVideo(state) },
                            onAnyItemImpressionHomeTitle = viewModel::onHomeTitleImpression,
                            onAnyItemImpressionUpdate = viewModel::onEntertainmentUpdate,
                            onAnyItemImpressionItem = { viewModel.onEntertainmentVideoItem(state) },
                            onAnyItemImpression = viewModel::onAnyItemImpression,
                            onClickUpdateVideoHistory = onClick?.let {
                                { viewModel.onEntertainmentVideoHistory(state, it) }
                            },
                            listState = listState
                        )
                    }

                    is EntertainmentCategory.Music -> {
                        // Same null rule as the video frame. A null handler means
                        // EntertainmentMusicFrame gets no music history callback.
                        val onClick = viewModel.getEntertainmentClickHandler()
                        EntertainmentMusicFrame(
                            data = state,
                            onClickHeader = { viewModel.onEntertainmentMusic(state) },
                            onAnyItemImpressionHomeTitle = viewModel::onHomeTitleImpression,
                            onAnyItemImpressionUpdate = viewModel::onEntertainmentUpdate,
                            onAnyItemImpressionItem = { viewModel.onEntertainmentMusicItem(state) },
                            onAnyItemImpression = viewModel::onAnyItemImpression,
                            onClickUpdateMusicHistory = onClick?.let {
                                { viewModel.onEntertainmentMusicHistory(state, it) }
                            },
                            listState = listState
                        )
                    }
                }
            }

            else -> {}
        }
    }
}
