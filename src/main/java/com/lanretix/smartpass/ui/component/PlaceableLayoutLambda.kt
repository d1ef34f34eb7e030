package com.lanretix.smartpass.ui.component

import androidx.compose.ui.layout.Placeable

// Places the captured placeable at the captured offset inside the layout scope.
class PlaceableLayoutLambda(
    val placeable: Placeable?,
    val x: Int,
    val y: Int,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(p1: Placeable.PlacementScope) {
        with(p1) {
            // placeRelative mirrors the x offset in right-to-left layouts, and a null placeable
            // throws here.
            placeable!!.placeRelative(x, y)
        }
    }
}
