/*
 * Suspends while collecting, turning list layout into whether all visible items overlap the
 * viewport; a false result reports Rect.Zero.
 */
package com.lanretix.pass.launcher.activity

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Rect

private suspend fun observeVisibleRect(
    listState: LazyListState,
    onVisibleRectChanged: (Rect) -> Unit,
) {
    // snapshotFlow emits only when this result changes.
    snapshotFlow {
        listState.layoutInfo.visibleItemsInfo.all { item ->
            item.offset < listState.layoutInfo.viewportEndOffset &&
                    item.offset + item.size > listState.layoutInfo.viewportStartOffset
        }
    }.collect(RectVisibilityCollector(onVisibleRectChanged))
}
