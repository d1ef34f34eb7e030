/*
 * Holds one LiveItem and emits it as a lazy-list item drawn by FavoriteShoppingComponents.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ShoppingSectionItem(
    private val shoppingItem: LiveItem
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        FavoriteShoppingComponents(shoppingItem)
    }
}
