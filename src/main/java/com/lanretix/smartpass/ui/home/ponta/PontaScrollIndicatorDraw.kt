/*
 * Draws the content, then paints a thin rounded bar near the right edge whose vertical position
 * follows the scroll state, so it acts as a scroll position indicator.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp

class PontaScrollIndicatorDraw(
    val cornerRadiusDp: Float,
    val scrollState: ScrollState,
    val offsetDp: Float,
    val indicatorColor: Color,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        with(scope) {
            drawContent()

            // The bar is 4 dp wide, and its height comes from cornerRadiusDp rather than from the
            // ratio of viewport to content.
            val indicatorWidth = 4.dp.toPx()
            val indicatorHeight = cornerRadiusDp.dp.toPx()
            val indicatorSize = Size(indicatorWidth, indicatorHeight)
            // With nothing to scroll, maxValue is 0 and the fraction stays 0, which avoids
            // dividing by zero and leaves the bar at the top offset.
            val scrollFraction =
                if (scrollState.maxValue > 0) scrollState.value.toFloat() / scrollState.maxValue else 0f
            // Vertical indicator along the right edge, moving down with the scroll position
            val startX = size.width - indicatorSize.width - 6.dp.toPx()
            // Example: height 400 px, bar 40 px, offset 20 px, half scrolled gives 20 + (400 - 40
            // - 20) * 0.5 = 190 px.
            val startY = offsetDp.dp.toPx() +
                (size.height - indicatorSize.height - offsetDp.dp.toPx()) * scrollFraction

            drawRoundRect(
                color = indicatorColor,
                topLeft = Offset(startX, startY),
                size = indicatorSize,
                cornerRadius = CornerRadius(2.dp.toPx(), 2.dp.toPx()),
            )
        }
    }
}
