/*
 * Adds the daily items to a lazy list as one indexed block. The row count comes from items.size,
 * the keys come through IndexedKey wrapping DailyContentsItemKey, and the content types come from
 * IndexedContentType. Each row is drawn by IndexedItemContent, which receives the scroll state,
 * list state, title, frame and click handler captured here.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.lanretix.pass.launcher.x.home.daily.HomeDailyContentsItem
import com.lanretix.smartpass.core.model.HomeTitleSettings

class DailyShelfItemsScope(
    val items: List<HomeDailyContentsItem>,
    val scrollState: ScrollableState?,
    val listState: LazyListState,
    val title: String?,
    val shouldLaunchActivity: Boolean,
    val content: Function2<Composer, Int, Unit>?,
    val frameData: HomeTitleSettings.FrameData,
    val onClick: Function2<HomeDailyContentsItem, Int, Unit>
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope) {
        // A new key function is built on each invocation, and it maps a row to its item.id.
        val invoke = DailyContentsItemKey()
        val size = items.size
        // composableLambdaInstance wraps IndexedItemContent under a fixed key with tracking
        // enabled, so that rows can recompose. An empty items list adds no rows.
        lazyListScope.items(
            size,
            IndexedKey(invoke, items),
            IndexedContentType(items),
            composableLambdaInstance(
                2039820996,
                true,
                IndexedItemContent(
                    items,
                    scrollState,
                    listState,
                    title,
                    shouldLaunchActivity,
                    content,
                    frameData,
                    onClick
                )
            )
        )
    }
}
