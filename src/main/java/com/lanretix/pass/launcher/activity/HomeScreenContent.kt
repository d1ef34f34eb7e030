package com.lanretix.pass.launcher.activity

import android.view.MotionEvent
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.foundation.layout.fillMaxSize
import com.lanretix.pass.launcher.http.smartpass.Content
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

class HomeScreenContent(
    private val listState: LazyListState,
    private val onRectChanged: (Rect) -> Unit,
    private val helper: TabOsusumeHelper,
    private val viewModel: TabOsusumeViewModel,
    private val scrollHost: WeeklyShelfClickHandler,
    private val sectionHost: OsusumeTabAction,
    private val onTouch: (MotionEvent) -> Unit,
    private val onLimitedNoticeClick: (LimitedNotice) -> Unit,
    private val onNoticeClick: (Notice) -> Unit,
    private val onRetry: () -> Unit,
    private val onBannerClick: (CampaignBanner) -> Unit,
    private val onPromotionClick: () -> Unit,
    private val onItemAction: (String, Int) -> Unit,
    private val onCloseClick: () -> Unit,
    private val onContentClick: (Content) -> Unit,
) {
    @Composable
    operator fun BoxScope.invoke() {
        // Keyed on Unit, so the rect observer starts once when this enters composition and is
        // cancelled only when it leaves.
        LaunchedEffect(Unit) {
            listState.observeListRect(onRectChanged)
        }

        val workLoginData = AppRepository.workLoginData
        val homeFrameState by viewModel.homeInformationFrameStateFlow.collectAsState()
        val navState by viewModel.globalNavigationStateFlow.collectAsState()
        val limitedNoticeState by viewModel.limitedNoticeState2.collectAsState()
        val noticeState by viewModel.noticeState2.collectAsState()
        val bannerState by viewModel.bannerState2.collectAsState()
        val pontaPointState by viewModel.pontaPointState2.collectAsState()
        val weeklyShelfState by viewModel.weeklyShelfState2.collectAsState()
        val shelfSortState by viewModel.shelfSortToggleStateFlow.collectAsState()
        val premiumDealState by viewModel.pontaPassPremiumDealStateFlow.collectAsState()
        val anshinState by viewModel.homeAnshinStateFlow.collectAsState()
        val dailyState by viewModel.dailyContentsState2.collectAsState()

        val entertainmentItems = viewModel.itemList
        // The first entertainment shelf fills the fixed today's-anime slot. An empty itemList
        // yields ErrorOrEmpty instead.
        val todaysAnimeState =
            entertainmentItems.getOrNull(0)?.collectAsState()?.value
                ?: TabOsusumeViewModel.EntertainmentState.ErrorOrEmpty

        val weeklyLogViewState by viewModel.weeklyLogViewStateFlow.collectAsState()

        // --- 以降のエンタメシェルフを抽出 ---
        val animeCommonStates =
            entertainmentItems.drop(1).map { it.collectAsState().value }

        // Array order is display order unless loading: thirteen fixed slots, then the shelves from
        // index 1 on. With four items, that makes 16 entries.
        val rawReadyStates =
            arrayOf<TabOsusumeViewModel.StateProgress>(
                homeFrameState,
                navState,
                limitedNoticeState,
                noticeState,
                bannerState,
                pontaPointState,
                weeklyShelfState,
                shelfSortState,
                premiumDealState,
                anshinState,
                dailyState,
                todaysAnimeState,
                weeklyLogViewState,
                *animeCommonStates.toTypedArray(),
            )

        // Recomputed only when workLoginData or any state changes. loadingFlagFlow is read but is
        // not a key, so a change to it alone keeps the old list. Only the settled prefix is kept:
        // with settled, settled, pending, settled, just the first two are shown.
        val readyStates =
            remember(workLoginData, *rawReadyStates) {
                val stateList = rawReadyStates.toList()
                // While loading, states are reordered by getSortIndex. sortedBy is stable, so
                // equal indices keep their array order.
                val orderedStates =
                    if (viewModel.loadingFlagFlow.value) {
                        stateList.sortedBy { it.getSortIndex(viewModel.itemList) }
                    } else {
                        stateList
                    }

                // 先頭から途切れずに揃った状態だけを表示対象にする
                orderedStates.takeWhile { it.isSettled }
            }

        // Shares listState with observeListRect, so the reported rect tracks this list's layout.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            content =
                TabOsusumeLazyListBuilder(
                    readyStates = readyStates,
                    viewModel = viewModel,
                    listState = listState,
                    helper = helper,
                    weeklyShelfClickHandler = scrollHost,
                    osusumeTabAction = sectionHost,
                    onListRectChanged = onRectChanged,
                    onFocusTouch = onTouch,
                    onLimitedNoticeClick = onLimitedNoticeClick,
                    onNoticeClick = onNoticeClick,
                    onRetry = onRetry,
                    onBannerClick = onBannerClick,
                    onPromotionClick = onPromotionClick,
                    onItemAction = onItemAction,
                    onCloseClick = onCloseClick,
                    onContentClick = onContentClick,
                ),
        )
    }
}
