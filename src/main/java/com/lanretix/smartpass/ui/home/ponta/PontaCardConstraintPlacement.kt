/*
 * Serves as the placement block of a custom layout, passing the placement scope, the child
 * measurables and their measured placeables to the measurer's performLayout.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class PontaCardConstraintPlacement(
    val measurer: Measurer2,
    val unwrappedChildren: List<Measurable>,
    val measures: LinkedHashMap<Measurable, Placeable>,
) : Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(scope: Placeable.PlacementScope) {
        this.measurer.performLayout(
            scope,
            this.unwrappedChildren,
            this.measures,
        )
    }
}
