/*
 * Holds one LiveItem and emits it as a lazy-list item drawn by FavoriteLiveComponents.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class LiveSectionItem(
    private val liveItem: LiveItem
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        FavoriteLiveComponents(liveItem = liveItem)
    }
}
