/*
 * Serves as the content lambda of a lazy row: invoking it on a LazyListScope adds itemCount
 * entries, each rendered by FixedAreaPageIndicatorItem from the stored fields.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape

private class LazyRowPageItemsBuilder(
    private val itemCount: Int,
    private val index: Int,
    private val selectedPage: Int,
    private val spacing: Float,
    private val color: Long,
    private val backgroundColor: Long,
    private val shape: RoundedCornerShape,
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope) {
        // A count of zero adds no entries.
        lazyListScope.items(count = itemCount) {
            FixedAreaPageIndicatorItem(index, selectedPage, spacing, color, backgroundColor, shape)
        }
    }
}
