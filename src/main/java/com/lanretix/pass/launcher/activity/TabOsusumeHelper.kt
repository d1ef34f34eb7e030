package com.lanretix.pass.launcher.activity

import android.view.MotionEvent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.PullToRefreshBox
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import dagger.hilt.android.scopes.FragmentScoped
import javax.inject.Inject

/**
 * One instance per fragment scope, so every composable given this helper shares the three flags
 * below.
 */
@FragmentScoped
class TabOsusumeHelper @Inject constructor(
    val appPrefs: AppPreferences,
) {
    /**
     * Held as Compose state, so composables that read these flags recompose when a value changes.
     */
    val isNoticeExpanded = mutableStateOf(false)
    /**
     * Nothing in this class clears this flag, and the refresh indicator shows for as long as it
     * stays true.
     */
    val isRefreshing = mutableStateOf(false)
    val isMultipleCouponPanelOpen = mutableStateOf(false)

    @Composable
    fun HomeScreen(
        viewModel: TabOsusumeViewModel,
        state: LazyListState,
        onRefresh: () -> Unit,
        onClickLimitedNoticeItem: (Notice) -> Unit,
        onClickNoticeItem: (Notice) -> Unit,
        onClickMultipleCouponPanel: () -> Unit,
        onClickDailyItem: (DailyMission, Int) -> Unit,
        onClickDailyLocationSetting: () -> Unit,
        onClickDailySetting: () -> Unit,
        onClickVideoAutoPlaySetting: () -> Unit,
        onAdPositionChanged: (Rect) -> Unit,
        onTouchEvent: (MotionEvent?) -> Unit,
        onClickContent: (CouponCard) -> Unit,
        onClickCampaignBanner: (CampaignBanner) -> Unit,
        onClickPickableItem: WeeklyShelfClickHandler,
    ) {
        // Wraps the content so a pull gesture calls onRefresh, while the indicator follows
        // isRefreshing rather than the gesture.
        PullToRefreshBox(
            isRefreshing = isRefreshing.value,
            onRefresh = onRefresh,
            state = EventHandler(this, 4),
            contentColor = SmartpassTheme.colors.pullToRefreshColor,
        ) {
            // Passes this helper down so the content reads and writes the same flag state.
            HomeScreenContent(
                listState = state,
                onAdPositionChanged = onAdPositionChanged,
                tabOsusumeHelper = this@TabOsusumeHelper,
                viewModel = viewModel,
                onClickPickableItem = onClickPickableItem,
                onClickVideoAutoPlaySetting = onClickVideoAutoPlaySetting,
                onTouchEvent = onTouchEvent,
                onClickLimitedNoticeItem = onClickLimitedNoticeItem,
                onClickNoticeItem = onClickNoticeItem,
                onClickMultipleCouponPanel = onClickMultipleCouponPanel,
                onClickCampaignBanner = onClickCampaignBanner,
                onClickDailySetting = onClickDailySetting,
                onClickDailyItem = onClickDailyItem,
                onClickDailyLocationSetting = onClickDailyLocationSetting,
                onClickContent = onClickContent,
            )
        }
    }
}
