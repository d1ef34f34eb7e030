/*
 * Forwards an item index downstream only while the list reports a scroll in progress and the
 * scroll-requested flag is false; otherwise the value is dropped. Both conditions are read at each
 * emit.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollSettledFilterCollector(
    private val downstream: FlowCollector<Int>,
    private val listState: LazyListState,
    private val scrollRequested: MutableState<Boolean>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Only pass on positions from scrolls that were not requested programmatically.
        if (!scrollRequested.value && listState.isScrollInProgress) {
            downstream.emit(value)
        }
    }
}
