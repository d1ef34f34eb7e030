package com.lanretix.pass.launcher.activity

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.ui.component.pullToRefreshBox
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import dagger.hilt.android.scopes.FragmentScoped
import javax.inject.Inject

/**
 * One instance per fragment scope: the UI flags the home screen's composables share, and the home
 * screen itself.
 */
@FragmentScoped
class TabOsusumeHelper @Inject constructor(
    val appPreferences: AppPreferences,
) {
    /**
     * Held as Compose state, so composables that read these flags recompose when a value changes.
     */
    val isNoticeExpanded = mutableStateOf(false)

    /** The pull-to-refresh indicator shows while this is true; the progress observer clears it. */
    val isRefreshing = mutableStateOf(false)
    val isMultipleCouponPanelOpen = mutableStateOf(false)

    /**
     * The home screen: the frame list under pull-to-refresh. A pull sets isRefreshing and calls
     * onRefresh.
     */
    @Composable
    internal fun HomeScreen(
        viewModel: TabOsusumeViewModel,
        state: LazyListState,
        onRefresh: () -> Unit,
        callbacks: HomeScreenCallbacks,
        onClickPromotion: (String) -> Unit,
    ) {
        // An expanded limited notice folds again once the list is scrolled.
        if (isNoticeExpanded.value) {
            LaunchedEffect(state.isScrollInProgress) {
                if (state.isScrollInProgress) isNoticeExpanded.value = false
            }
        }
        pullToRefreshBox(
            refreshing = isRefreshing.value,
            onRefresh = {
                isRefreshing.value = true
                onRefresh()
            },
        ) {
            HomeScreenContent(
                listState = state,
                helper = this@TabOsusumeHelper,
                viewModel = viewModel,
                callbacks = callbacks,
                onClickPromotion = onClickPromotion,
            )
        }
    }
}
