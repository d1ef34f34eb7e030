/*
 * Holds one captured value and a case number in a single-argument function that several foundation
 * node callbacks share; invoke casts both values to the selected target's types and returns that
 * call's result.
 */
package androidx.compose.foundation

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.TraversableNode
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/** Single-argument lambda shared by several foundation nodes; [caseId] selects the body. */
class y(
    @JvmField val captured: Any?,
    @JvmField val caseId: Int,
) : Function1<Any?, Any?> {
    /**
     * Any caseId other than 0 to 5, negative included, reaches the ScrollState case, where p1 must
     * be a non-null Float.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            0 -> `ClickableNode$createPointerInputNodeIfNeeded$1`.a(captured as ClickableNode, p1 as Offset)
            1 -> MarqueeModifierNode.b(captured as ContentDrawScope, p1 as DrawScope)
            2 -> MarqueeModifierNode.a(captured as Placeable, p1 as Placeable.PlacementScope)
            3 -> BasicTooltipKt.a(captured as BasicTooltipState, p1 as DisposableEffectScope)
            4 -> BorderModifierNode.b(captured as BorderModifierNode, p1 as CacheDrawScope)
            // The BooleanRef is the creator's own object, so any write to its element during this
            // call is visible there afterwards.
            5 -> ClickableKt.a(captured as Ref.BooleanRef, p1 as TraversableNode)
            else -> ScrollState.e(captured as ScrollState, p1 as Float)
        }
    }
}
