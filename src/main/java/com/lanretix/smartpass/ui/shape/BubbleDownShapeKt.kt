/*
 * Wraps three Dp values in CornerSize so callers can build a BubbleDownShape straight from dp
 * units.
 */
package com.lanretix.smartpass.ui.shape

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.unit.Dp

internal fun createBubbleDownShape(
    cornerSize: Dp,
    pointerBaseDp: Dp,
    pointerLengthDp: Dp
): BubbleDownShape {
    return BubbleDownShape(
        cornerSize = CornerSize(cornerSize),
        pointerBaseDp = CornerSize(pointerBaseDp),
        pointerLengthDp = CornerSize(pointerLengthDp)
    )
}
