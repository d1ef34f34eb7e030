/*
 * Pins a composable's top edge to a given anchor and its bottom, start and end edges to the
 * parent, then stretches it to fill that region.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class PontaCardConstrainTop(
    topAnchor: ConstraintLayoutBaseScope.HorizontalAnchor,
) : Function1<androidx.constraintlayout.`compose`.ConstrainScope, kotlin.Unit> {
    public val topAnchor: ConstraintLayoutBaseScope.HorizontalAnchor = topAnchor

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(
            anchor = this.topAnchor,
        )
        // Only the top edge is configurable, so the item always reaches the parent's bottom and
        // sides: a top anchor at 100dp in a 300dp-tall parent leaves 200dp of height.
        scope.bottom.linkTo(
            anchor = scope.parent.bottom,
        )
        scope.start.linkTo(
            anchor = scope.parent.start,
        )
        scope.end.linkTo(
            anchor = scope.parent.end,
        )
        scope.height = Dimension.fillToConstraints
        scope.width = Dimension.fillToConstraints
    }
}
