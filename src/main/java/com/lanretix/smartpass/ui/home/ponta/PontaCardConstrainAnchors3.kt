/*
 * Applies a ConstraintLayout constraint block that links the top, bottom, start and end edges to
 * four anchors captured in the constructor. It then stretches the item to fill the box those
 * anchors form, so its size follows the anchors rather than its content.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class PontaCardConstrainAnchors3(
    topAnchor: ConstraintLayoutBaseScope.HorizontalAnchor,
    bottomAnchor: ConstraintLayoutBaseScope.HorizontalAnchor,
    startAnchor: ConstraintLayoutBaseScope.VerticalAnchor,
    endAnchor: ConstraintLayoutBaseScope.VerticalAnchor,
) : Function1<androidx.constraintlayout.`compose`.ConstrainScope, kotlin.Unit> {
    public val topAnchor: ConstraintLayoutBaseScope.HorizontalAnchor = topAnchor
    public val bottomAnchor: ConstraintLayoutBaseScope.HorizontalAnchor = bottomAnchor
    public val startAnchor: ConstraintLayoutBaseScope.VerticalAnchor = startAnchor
    public val endAnchor: ConstraintLayoutBaseScope.VerticalAnchor = endAnchor

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(
            anchor = this.topAnchor,
        )
        scope.bottom.linkTo(
            anchor = this.bottomAnchor,
        )
        scope.start.linkTo(
            anchor = this.startAnchor,
        )
        scope.end.linkTo(
            anchor = this.endAnchor,
        )
        // Both dimensions come from the linked edges: a start anchor at 16dp and an end anchor at
        // 216dp give a width of 200dp.
        scope.height = Dimension.fillToConstraints
        scope.width = Dimension.fillToConstraints
    }
}
