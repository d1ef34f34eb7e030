/*
 * Draws a filled circle behind a navigation item unless the item's id value is "menu". An instance
 * with kind 0 works on a CacheDrawScope and registers a kind-1 copy of itself through
 * onDrawBehind. That copy then runs with a DrawScope whenever the content is drawn, and it paints
 * the circle.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.core.model.GlobalNavigationItem

/**
 * color holds packed Color bits as a Long, and toULong turns them back into the exact value that
 * Color(ULong) expects.
 */
class BubbleDrawLambda(
    private val item: GlobalNavigationItem,
    private val color: Long,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = p1 as CacheDrawScope
                scope.onDrawBehind(BubbleDrawLambda(item, color, 1) as DrawScope.() -> Unit)
            }
            else -> {
                val scope = p1 as DrawScope
                if (item.id.value != "menu") {
                    // The 21.dp radius is converted with the scope's density, so at density 2.0
                    // the circle is 42 px wide in radius. It is centered in the scope by
                    // drawCircle's default center.
                    scope.drawCircle(color = Color(color.toULong()), radius = with(scope) { 21.dp.toPx() })
                }
                Unit
            }
        }
    }
}
