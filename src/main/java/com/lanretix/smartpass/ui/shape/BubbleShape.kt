/*
 * Outlines a speech bubble for Compose: a rounded rectangle with an isosceles triangular pointer
 * centered on its top edge (UP) or its bottom edge (DOWN). createOutline turns the three
 * CornerSize values into pixels using the layout size. It may compute the corner radius from a
 * height reduced by the pointer length, then traces one closed clockwise path and wraps it in
 * Outline.Generic. equals and hashCode cover all five constructor values.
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

/**
 * 吹き出し型の Shape 実装
 *
 * UP / DOWN 両方の形状をサポートし、CornerSize によって幅／高さに応じたサイズ指定が可能。
 * shrinkByPointer を true にすると、角丸サイズの計算に使う高さを矢印分だけ縮めます。
 *
 * @property cornerSize           角丸半径を CornerSize で指定
 * @property pointerBaseDp        吹き出し先端の三角形の底辺幅を CornerSize で指定
 * @property pointerLengthDp      吹き出し先端の三角形の高さを CornerSize で指定
 * @property direction            UP か DOWN を指定
 * @property shrinkByPointer      true の場合、角丸サイズの計算で高さを (h - pointerLength) と見なします
 */
class BubbleShape(
    val cornerSize: CornerSize,
    val pointerBaseDp: CornerSize,
    val pointerLengthDp: CornerSize,
    val direction: BubbleDirection,
    val shrinkByPointer: Boolean
) : Shape {

    /**
     * layoutDirection is never read, so the pointer stays at the horizontal center in both
     * left-to-right and right-to-left layouts.
     */
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val w = size.width
        val h = size.height

        // CornerSize → Px
        val pointerBasePx = pointerBaseDp.toPx(size, density)
        // Pointer sizes are computed from the full size, so a percent CornerSize here would be a
        // share of min(w, h).
        val pointerLengthPx = pointerLengthDp.toPx(size, density)

        // shrinkByPointer が true のときだけ、角丸計算用の高さを (h - pointerLength) とみなす
        val baseForCorner = size
        // Only the radius uses the reduced height. For CornerSize(50) on a 200x100 px box with a
        // 15 px pointer, the radius is 50% of min(200, 85) = 42.5 instead of 50. A dp-based
        // CornerSize ignores the size, so the flag does not change it.
        val adjustedForCorner = if (shrinkByPointer) {
            Size(w, h - pointerLengthPx)
        } else {
            baseForCorner
        }
        val cornerRadiusPx = cornerSize.toPx(adjustedForCorner, density)

        return when (direction) {
            // The body spans y from pointerLengthPx to h, and the tip is at y = 0. With w=200,
            // h=100, a 40x15 pointer and r=20, the path goes (100,0), (120,15), (180,15), arcs to
            // (200,35), then (200,80), arcs to (180,100), then (20,100), arcs to (0,80), then
            // (0,35), arcs to (20,15), then (80,15).
            BubbleDirection.UP -> {
                // 先端左端 X 座標 = (w - pointerBasePx) / 2
                val pointerXStart = (w - pointerBasePx) / 2f

                val path = Path().apply {
                    reset()

                    val r = cornerRadiusPx
                    // d is the side of each corner's bounding square; the straight edges keep a
                    // non-negative length only while d fits within the body's width and height.
                    val d = 2 * r

                    // 1) 先端（上向きの三角形の頂点: (w/2, 0)）
                    moveTo(w / 2f, 0f)

                    // ── 三角形の “右下の辺” を直線で結ぶ
                    lineTo((w + pointerBasePx) / 2f, pointerLengthPx)

                    // 2) 三角形の右下から右上角 (w - r, pointerLengthPx) の上端を直線で結ぶ
                    lineTo(w - r, pointerLengthPx)

                    // 3) 右上角 (arc 270°→360°)
                    arcTo(
                        rect = Rect(
                            offset = Offset(w - d, pointerLengthPx),
                            size = Size(d, d)
                        ),
                        startAngleDegrees = 270f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // 4) 右辺の直線 ((h - r) まで)
                    lineTo(w, h - r)

                    // 5) 右下角 (arc 0°→90°)
                    arcTo(
                        rect = Rect(
                            offset = Offset(w - d, h - d),
                            size = Size(d, d)
                        ),
                        startAngleDegrees = 0f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // 6) 下辺の水平線 (r まで)
                    lineTo(r, h)

                    // 7) 左下角 (arc 90°→180°)
                    arcTo(
                        rect = Rect(
                            offset = Offset(0f, h - d),
                            size = Size(d, d)
                        ),
                        startAngleDegrees = 90f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // 8) 左辺 (pointerLengthPx + r まで)
                    lineTo(0f, pointerLengthPx + r)

                    // 9) 左上角 (arc 180°→270°)
                    arcTo(
                        rect = Rect(
                            offset = Offset(0f, pointerLengthPx),
                            size = Size(d, d)
                        ),
                        startAngleDegrees = 180f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // ── 仕上げ：上辺を先端の左下まで直線で結ぶ
                    lineTo(pointerXStart, pointerLengthPx)

                    // Draws the triangle's left side from (pointerXStart, pointerLengthPx) back to
                    // the tip.
                    close()
                }

                Outline.Generic(path)
            }

            BubbleDirection.DOWN -> {
                // ── DOWN の場合のパス
                val topY = 0f
                // The body spans y from 0 to bottomY, and the tip touches y = h. With w=200, h=100
                // and a 40x15 pointer, bottomY = 85, the base runs from x 80 to 120 and the tip is
                // at (100,100).
                val bottomY = h - pointerLengthPx

                // 先端左端 X 座標 = (w - pointerBasePx) / 2
                val pointerXStart = (w - pointerBasePx) / 2f

                // 先端右端 X 座標 = (w + pointerBasePx) / 2
                val pointerXEnd = (w + pointerBasePx) / 2f

                // 先端の最下点 X 座標 = w / 2
                val pointerXCenter = w / 2f

                val path = Path().apply {
                    reset()

                    val r = cornerRadiusPx
                    val d = 2 * r

                    // 1) 上辺左端から開始
                    moveTo(r, topY)

                    // 2) 上辺右端 → 右上角の arc (270→360°)
                    lineTo(w - r, topY)
                    // forceMoveTo = false keeps each arc in the current contour, joined to the
                    // line before it, so the path stays one shape.
                    arcTo(
                        rect = Rect(
                            offset = Offset(w - d, topY),
                            size = Size(d, d)
                        ),
                        startAngleDegrees = 270f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // 3) 右辺 → 右下角の arc (0–90°)
                    lineTo(w, bottomY - r)
                    // The bottom corners sit against bottomY, not h. In the shrink case (r = 42.5,
                    // bottomY = 85) this box spans y 0 to 85, like the top-right one, so the right
                    // side is a half circle whose straight part has zero length.
                    arcTo(
                        rect = Rect(
                            offset = Offset(w - d, bottomY - d),
                            size = Size(d, d)
                        ),
                        startAngleDegrees = 0f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // 4) 下辺の吹き出し先端（3点の直線）
                    lineTo(pointerXEnd, bottomY)
                    // The path runs right to left here, matching the clockwise direction; the base
                    // stays on the straight bottom edge only while pointerBasePx <= w - 2r.
                    lineTo(pointerXCenter, h)
                    lineTo(pointerXStart, bottomY)

                    // 5) 下辺左端 → 左下角の arc (90–180°)
                    lineTo(r, bottomY)
                    arcTo(
                        rect = Rect(
                            offset = Offset(0f, bottomY - d),
                            size = Size(d, d)
                        ),
                        startAngleDegrees = 90f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // 6) 左辺 → 左上角の arc (180–270°)
                    lineTo(0f, r)
                    arcTo(
                        rect = Rect(
                            offset = Offset(0f, topY),
                            size = Size(d, d)
                        ),
                        startAngleDegrees = 180f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // The top-left arc ends at (r, 0), which is the start point, so close adds no
                    // visible segment.
                    close()
                }

                Outline.Generic(path)
            }
        }
    }

    /**
     * Shapes built separately with equal sizes, direction and flag compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BubbleShape) return false
        if (cornerSize != other.cornerSize) return false
        if (pointerBaseDp != other.pointerBaseDp) return false
        if (pointerLengthDp != other.pointerLengthDp) return false
        if (direction != other.direction) return false
        if (shrinkByPointer != other.shrinkByPointer) return false
        return true
    }

    /**
     * Mixes the same five values as equals with the 31 multiplier, so equal shapes hash alike.
     */
    override fun hashCode(): Int {
        var result = cornerSize.hashCode()
        result = 31 * result + pointerBaseDp.hashCode()
        result = 31 * result + pointerLengthDp.hashCode()
        result = 31 * result + direction.hashCode()
        result = 31 * result + shrinkByPointer.hashCode()
        return result
    }

    override fun toString(): String =
        "BubbleShape(cornerSize = $cornerSize, pointerBaseDp = $pointerBaseDp, pointerLengthDp = $pointerLengthDp, direction = $direction)"
}
