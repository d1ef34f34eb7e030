/*
 * Re-invokes one of two item composables with the captured text, modifier and click handler and
 * the Composer it is given; branch 0 draws the search keyword item, any other branch the input
 * suggestion item.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.ui.Modifier

class AiChatBottomSheetItemComposable(
    private val text: String,
    private val modifier: Modifier.Companion,
    private val onClick: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val branch: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        when (branch) {
            0 -> {
                // ORing with 1 sets the lowest bit of the changed flags, so 6 becomes 7 while 7
                // stays 7; updateChangedFlags then adjusts them, and default flags pass through
                // untouched.
                val restartFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                ModalSearchKeywordItem(
                    text,
                    modifier,
                    onClick,
                    p1,
                    restartFlags,
                    defaultFlags
                )
            }

            else -> {
                val restartFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                SuggestInputItem(
                    text,
                    modifier,
                    onClick,
                    p1,
                    restartFlags,
                    defaultFlags
                )
            }
        }
    }
}
