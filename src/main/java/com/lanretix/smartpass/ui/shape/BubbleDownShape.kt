/*
 * Defines a Compose Shape for a speech bubble: a rounded rectangle with a triangular pointer
 * centred on its bottom edge and pointing down. The pointer takes the bottom pointerLength pixels
 * of the layout, and the rounded body fills the rest above it. The outline is one path traced
 * clockwise from the end of the top-left corner, with a quarter arc at each corner. equals and
 * hashCode compare only the three sizes, so two instances built from equal sizes count as the same
 * shape.
 */
package com.lanretix.smartpass.ui.shape

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class BubbleDownShape(
    private val cornerSize: CornerSize,
    private val pointerBaseDp: CornerSize,
    private val pointerLengthDp: CornerSize
) : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // Each CornerSize is turned into pixels for this layout size and density.
        val cornerRadiusPx = cornerSize.toPx(size, density)
        val pointerBasePx = pointerBaseDp.toPx(size, density)
        val pointerLengthPx = pointerLengthDp.toPx(size, density)

        // This is the body height. For example, height 100 with a 12 px pointer gives a body of
        // 88, and the pointer tip sits at 100.
        val bubbleH = size.height - pointerLengthPx

        // The pointer base is centred. For example, width 200 with a base of 20 gives x from 90 to
        // 110, with the tip at 100.
        val pointerLeftX = (size.width - pointerBasePx) / 2f
        val pointerRightX = (size.width + pointerBasePx) / 2f
        val pointerTipX = size.width / 2f

        val path = Path().apply {
            reset()
            moveTo(cornerRadiusPx, 0f)
            lineTo(size.width - cornerRadiusPx, 0f)
            // Y points down, so 270° is the top of the 2r square in the top-right corner, and
            // sweeping 90° ends at its right side.
            arcTo(
                rect = Rect(
                    offset = Offset(size.width - 2f * cornerRadiusPx, 0f),
                    size = Size(2f * cornerRadiusPx, 2f * cornerRadiusPx)
                ),
                startAngleDegrees = 270f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
            lineTo(size.width, bubbleH - cornerRadiusPx)

            // The bottom corners sit on bubbleH, not on the full height, which leaves room below
            // for the pointer.
            arcTo(
                rect = Rect(
                    offset = Offset(
                        size.width - 2f * cornerRadiusPx,
                        bubbleH - 2f * cornerRadiusPx
                    ),
                    size = Size(2f * cornerRadiusPx, 2f * cornerRadiusPx)
                ),
                startAngleDegrees = 0f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
            // The bottom edge runs right to left, with the triangle placed between the right
            // corner and the left corner.
            lineTo(pointerRightX, bubbleH)

            lineTo(pointerTipX, size.height)
            lineTo(pointerLeftX, bubbleH)

            lineTo(cornerRadiusPx, bubbleH)
            // The bottom-left corner sweeps from 90° to 180°, ending on the left edge.
            arcTo(
                rect = Rect(
                    offset = Offset(0f, bubbleH - 2f * cornerRadiusPx),
                    size = Size(2f * cornerRadiusPx, 2f * cornerRadiusPx)
                ),
                startAngleDegrees = 90f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )

            lineTo(0f, cornerRadiusPx)
            // The top-left arc from 180° to 270° ends back at the start point, and close() seals
            // the path.
            arcTo(
                rect = Rect(
                    offset = Offset(0f, 0f),
                    size = Size(2f * cornerRadiusPx, 2f * cornerRadiusPx)
                ),
                startAngleDegrees = 180f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
            close()
        }
        // A Generic outline is used because this path is neither a plain rectangle nor a plain
        // rounded rectangle.
        return Outline.Generic(path)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BubbleDownShape) return false
        if (cornerSize != other.cornerSize) return false
        if (pointerBaseDp != other.pointerBaseDp) return false
        if (pointerLengthDp != other.pointerLengthDp) return false
        return true
    }

    override fun hashCode(): Int {
        var result = cornerSize.hashCode()
        result = 31 * result + pointerBaseDp.hashCode()
        result = 31 * result + pointerLengthDp.hashCode()
        return result
    }

    override fun toString(): String {
        return "BubbleDownShape(cornerSize = $cornerSize, " +
                "pointerBaseDp = $pointerBaseDp," +
                "pointerLengthDp = $pointerLengthDp)"
    }
}
