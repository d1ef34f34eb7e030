/*
 * Jumps without animation to the first item of section sectionIndex. It clears the
 * scroll-requested flag only after the jump returns, and an out-of-range sectionIndex throws.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

internal suspend fun scrollToSection(
    listState: LazyListState,
    sectionIndices: List<Int>,
    sectionIndex: Int,
    scrollRequested: MutableState<Boolean>,
) {
    listState.scrollToItem(sectionIndices[sectionIndex])
    scrollRequested.value = false
}
