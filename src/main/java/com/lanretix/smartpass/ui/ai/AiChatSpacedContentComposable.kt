/*
 * Re-invokes one of two composables with a captured target, a float and the Composer it receives.
 * Branch 0 casts the target to a FaviconSource for the favicon image, and any other branch casts
 * it to PaddingValues for the repair support entry screen.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import com.lanretix.smartpass.ui.ai.data.FaviconSource
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryScreen

class AiChatSpacedContentComposable(
    private val target: Any,
    private val spacing: Float,
    private val changedFlags: Int,
    private val branch: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        when (branch) {
            0 -> {
                val source = target as FaviconSource
                // The lowest bit is forced on, so 4 becomes 5; unlike the text composables, no
                // default flags are passed.
                val restartFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                FaviconImage(source, spacing, p1, restartFlags)
            }

            else -> {
                val contentPadding = target as PaddingValues
                val restartFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                RepairSupportEntryScreen(contentPadding, spacing, p1, restartFlags)
            }
        }
    }
}
