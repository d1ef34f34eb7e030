/*
 * HomeScreenContent runs this each time isScrollInProgress changes, so the promotion state follows
 * every scroll start and stop.
 */
package com.lanretix.pass.launcher.activity

import androidx.compose.foundation.lazy.LazyListState
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * リストがスクロール中かどうかをプロモーションの UI 状態に反映する。
 * isMultipleCouponPanelOpen が true の間は更新しない。
 */
suspend fun updatePromotionOnScroll(
    helper: TabOsusumeHelper,
    model: TabOsusumeViewModel,
    listState: LazyListState,
) {
    // The early return leaves isScrolling at whatever value it last had.
    if (helper.isMultipleCouponPanelOpen.value) {
        return
    }
    val isScrolling = listState.isScrollInProgress
    val flow = model.homePromotionUiState
    // copy keeps every other field of the promotion state and changes only isScrolling.
    flow.value = flow.value.copy(isScrolling = isScrolling)
}
