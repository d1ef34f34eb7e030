/*
 * Keeps selectedIndex in step with scrolling. Each new first visible item index from snapshotFlow
 * goes through ScrollSettledFilterFlow and is then mapped to a section position by
 * SectionIndexMapFlow before it is written to selectedIndex. The collect call suspends the caller
 * for as long as the collection runs.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun syncSelectedIndex(
    listState: LazyListState,
    scrollRequested: MutableState<Boolean>,
    sectionIndices: List<Int>,
    selectedIndex: MutableIntState,
) {
    val source = snapshotFlow { listState.firstVisibleItemIndex }
    val filtered = ScrollSettledFilterFlow(source, listState, scrollRequested)
    // distinctUntilChanged skips the write when consecutive indices fall in the same section, so
    // selectedIndex changes only when the section changes.
    SectionIndexMapFlow(filtered, sectionIndices)
        .distinctUntilChanged()
        .collect(SelectedIndexCollector(selectedIndex))
}
