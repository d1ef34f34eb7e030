/*
 * Wraps three Dp values as fixed CornerSize values and returns a BubbleShape with shrinkByPointer
 * off; fixed sizes ignore the layout size, so the flag would not change the radius anyway.
 */
package com.lanretix.smartpass.ui.shape

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.unit.Dp

/**
 * BubbleShape を生成するファクトリ関数
 *
 * - shrinkByPointer は常に false（角丸は元のサイズで計算）
 */
fun createBubbleShape(
    cornerSize: Dp,
    pointerBaseDp: Dp,
    pointerLengthDp: Dp,
    direction: BubbleDirection
): BubbleShape {
    return BubbleShape(
        cornerSize = CornerSize(cornerSize),
        pointerBaseDp = CornerSize(pointerBaseDp),
        pointerLengthDp = CornerSize(pointerLengthDp),
        direction = direction,
        shrinkByPointer = false
    )
}
