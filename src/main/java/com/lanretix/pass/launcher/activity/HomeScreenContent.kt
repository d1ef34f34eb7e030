package com.lanretix.pass.launcher.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.promotion.HomePromotion

/**
 * The home list. Every frame's state is collected; the frames are put in order (by the user's
 * clicks when the sort toggle is on, by their default places otherwise), only the leading run of
 * settled frames is shown so nothing jumps while the rest still loads, and hidden frames
 * (ErrorOrEmpty) take no row. The promotion card floats over the bottom of the list.
 */
@Composable
internal fun HomeScreenContent(
    listState: LazyListState,
    helper: TabOsusumeHelper,
    viewModel: TabOsusumeViewModel,
    callbacks: HomeScreenCallbacks,
    onClickPromotion: (String) -> Unit,
) {
    val homeInformation by viewModel.homeInformationFrameStateFlow.collectAsState()
    val globalNavigation by viewModel.globalNavigationStateFlow.collectAsState()
    val limitedNotice by viewModel.limitedNoticeState2.collectAsState()
    val notice by viewModel.noticeState2.collectAsState()
    val banner by viewModel.bannerState2.collectAsState()
    val pontaPoint by viewModel.pontaPointState2.collectAsState()
    val weeklyShelf by viewModel.weeklyShelfState2.collectAsState()
    val shelfSortToggle by viewModel.shelfSortToggleStateFlow.collectAsState()
    val premiumDeal by viewModel.pontaPassPremiumDealStateFlow.collectAsState()
    val anshin by viewModel.homeAnshinStateFlow.collectAsState()
    val daily by viewModel.dailyContentsState2.collectAsState()
    val recommendation by viewModel.recommendationFrameState2.collectAsState()
    val sortByClicks by viewModel.loadingFlagFlow.collectAsState()
    val entertainment = viewModel.mutableItemList.map { it.collectAsState().value }

    val states: List<TabOsusumeViewModel.StateProgress> = listOf(
        homeInformation,
        globalNavigation,
        limitedNotice,
        notice,
        banner,
        pontaPoint,
        weeklyShelf,
        shelfSortToggle,
        premiumDeal,
        anshin,
        daily,
        recommendation,
    ) + entertainment

    val readyStates = remember(states, sortByClicks) {
        val clickOrder = if (sortByClicks) viewModel.clickCount else emptyList()
        // sortedBy is stable, so frames with the same place keep their list order.
        states.sortedBy { it.getSortIndex(clickOrder) }
            .takeWhile { it.isSettled }
            .filter { it.isVisible }
    }

    // The promotion card hides while the list scrolls.
    LaunchedEffect(listState.isScrollInProgress) {
        updatePromotionOnScroll(helper, viewModel, listState)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
        ) {
            items(
                count = readyStates.size,
                key = { index -> readyStates[index].itemKey() },
                contentType = { index -> readyStates[index].contentType },
            ) { index ->
                HomeScreenItemContent(
                    state = readyStates[index],
                    viewModel = viewModel,
                    listState = listState,
                    helper = helper,
                    callbacks = callbacks,
                )
            }
            // Room under the last frame, so it is not hidden behind the footer. Only under frames:
            // as the list's only row it would be the row the list keeps in place, and the first
            // frames would come in above the screen's top.
            if (readyStates.isNotEmpty()) item(key = "footer_margin", contentType = "footer_margin") {
                Spacer(modifier = Modifier.height(80.dp))
            }
        }
        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
            HomePromotion(viewModel = viewModel, onClick = onClickPromotion)
        }
    }
}

/**
 * The key of a frame's row: the frame id, and for the entertainment frames (which share ids by
 * category) also the frame's position and key.
 */
private fun TabOsusumeViewModel.StateProgress.itemKey(): String =
    when (this) {
        is TabOsusumeViewModel.EntertainmentState.Success ->
            "${frameId.value}:${frameData.position}:${frameData.frameKey}"
        else -> frameId.value
    }
