// updateChangedFlags is internal to the Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.smartpass.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.core.model.GlobalNavigationBubble

/**
 * Repeats one bubble renderer for the captured bubble, chosen by kind: 0 calls renderBubble, 1
 * calls renderBubbleVariantA, and any other value calls renderBubbleVariantB.
 */
class GlobalNavigationBubbleContent(
    private val bubble: GlobalNavigationBubble,
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val kind: Int
) : Function2<Any?, Any?, Unit> {
    /**
     * p1 must be a Composer and p2 an Int, or the casts throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        val integer = p2 as Int
        when (kind) {
            // In every branch, changedFlags has bit 0 set before updateChangedFlags runs, so 2
            // becomes 3.
            0 -> bubble.renderBubble(composer, updateChangedFlags(changedFlags or 1))
            1 -> bubble.renderBubbleVariantA(composer, updateChangedFlags(changedFlags or 1))
            else -> bubble.renderBubbleVariantB(composer, updateChangedFlags(changedFlags or 1))
        }
    }
}
