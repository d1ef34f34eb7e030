/*
 * Maps an integer kind to a favorite-category selection, calling onSelectCategory either directly
 * or through ClickThrottle.
 */
package com.lanretix.smartpass.ui.favorite

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

internal class FavoriteFunction0(
    private val onSelectCategory: (FavoriteCategory) -> Unit,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kinds 0 and 3 pass the selection through the click throttle.
            0 -> ClickThrottle.throttleClick(FavoriteFunction0(onSelectCategory, 1))
            1 -> onSelectCategory(FavoriteCategory.History)
            2 -> onSelectCategory(FavoriteCategory.Favorite)
            3 -> ClickThrottle.throttleClick(FavoriteFunction0(onSelectCategory, 2))
            4 -> onSelectCategory(FavoriteCategory.Favorite)
            else -> onSelectCategory(FavoriteCategory.History)
        }
    }
}
