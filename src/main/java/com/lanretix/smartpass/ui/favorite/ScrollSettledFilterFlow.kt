/*
 * Collecting this flow collects source through a ScrollSettledFilterCollector that wraps the
 * caller's collector, so only values that pass that filter arrive. Each collect call starts a new
 * collection of source.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollSettledFilterFlow(
    private val source: Flow<Int>,
    private val listState: LazyListState,
    private val scrollRequested: MutableState<Boolean>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(ScrollSettledFilterCollector(collector, listState, scrollRequested))
    }
}
