package com.lanretix.pass.launcher.activity

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

class TabOsusumeLazyListBuilder(
    val uiStateList: List<*>,
    val viewModel: TabOsusumeViewModel,
    val state: LazyListState,
    val helper: TabOsusumeHelper,
    val onClickPickableItem: WeeklyShelfClickHandler,
    val onClickVideoAutoPlaySetting: OsusumeTabAction,
    val onAdPositionChanged: Function1<*, *>,
    val onTouchEvent: Function1<*, *>,
    val onClickLimitedNoticeItem: Function1<*, *>,
    val onClickNoticeItem: Function1<*, *>,
    val onClickMultipleCouponPanel: Function0<*>,
    val onClickCampaignBanner: Function1<*, *>,
    val onClickDailySetting: Function0<*>,
    val onClickDailyItem: Function2<*, *, *>,
    val onClickDailyLocationSetting: Function0<*>,
    val onClickContent: Function1<*, *>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as LazyListScope
        if (uiStateList.isEmpty()) {
            // An empty state list yields a divider keyed "item:0" and the footer, because no
            // progress rows follow.
            scope.item("item:0", "any contents") { helper.dividerItem }
        }
        // Every element is cast to StateProgress, so any other type throws, and only visible
        // entries are kept.
        val progressItems = uiStateList.filter { (it as TabOsusumeViewModel.StateProgress).isVisible }
        val sortedKeyFormatter = SortedKeyFormatter()
        // The count here and the list given to all three index objects must be the same filtered
        // list.
        scope.items(progressItems.size,
            HomeScreenItemsIndexed1(sortedKeyFormatter, progressItems),
            HomeScreenItemsIndexed2(progressItems),
            HomeScreenItemsIndexed3(progressItems,
                viewModel,
                state,
                helper,
                onClickPickableItem,
                onClickVideoAutoPlaySetting,
                onAdPositionChanged,
                onTouchEvent,
                onClickLimitedNoticeItem,
                onClickNoticeItem,
                onClickMultipleCouponPanel,
                onClickCampaignBanner,
                onClickDailySetting,
                onClickDailyItem,
                onClickDailyLocationSetting,
                onClickContent)
        )
        scope.item("footer_margin", "footer_margin") { helper.copyrightItem }
        return Unit
    }
}
