/*
 * Places a top bar's three parts in one row: the navigation icon at the start, the title centered
 * across the full width, and the actions at the end. Each part is centered vertically within
 * layoutHeight.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

class TopAppBarLayoutBlock(
    val navigationIconPlaceable: Placeable,
    val layoutHeight: Int,
    val titlePlaceable: Placeable,
    val constraints: Constraints,
    val actionIconsPlaceable: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    /**
     * For example, layoutHeight 56 and icon height 24 give y = 16, and maxWidth 360 with title
     * width 200 give x = 80. Title centering ignores the icon widths, and placeRelative mirrors x
     * in right-to-left layouts.
     */
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(placementScope) {
            // Navigation icon
            navigationIconPlaceable.placeRelative(
                x = 0,
                y = (layoutHeight - navigationIconPlaceable.height) / 2,
            )

            // Title, centered horizontally
            titlePlaceable.placeRelative(
                x = (constraints.maxWidth - titlePlaceable.width) / 2,
                y = (layoutHeight - titlePlaceable.height) / 2,
            )

            // Action icons
            actionIconsPlaceable.placeRelative(
                x = constraints.maxWidth - actionIconsPlaceable.width,
                y = (layoutHeight - actionIconsPlaceable.height) / 2,
            )
        }
    }
}
