/*
 * Sets the scroll-requested flag to false only if the list is not scrolling; during a scroll the
 * flag is left unchanged.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

internal suspend fun clearScrollRequestWhenIdle(
    listState: LazyListState,
    scrollRequested: MutableState<Boolean>,
) {
    if (!listState.isScrollInProgress) {
        scrollRequested.value = false
    }
}
