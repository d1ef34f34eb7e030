/*
 * Animates the list back to its start and only then collapses the notice.
 */
package com.lanretix.pass.launcher.activity

import androidx.compose.foundation.lazy.LazyListState

/**
 * リスト位置をトップ（0番目・オフセット0）へスクロールし、isNoticeExpanded を false に戻す。
 */
suspend fun scrollListToTop(
    listState: LazyListState,
    helper: TabOsusumeHelper,
) {
    listState.animateScrollToItem(
        index = 0,
        scrollOffset = 0,
    )

    // This is reached only after animateScrollToItem returns, so a cancelled scroll leaves the
    // flag unchanged.
    helper.isNoticeExpanded.value = false
}
