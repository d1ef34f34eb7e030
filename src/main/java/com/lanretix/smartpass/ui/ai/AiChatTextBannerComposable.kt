/*
 * Re-invokes the shelf item composable with the captured text, image URL, haze state and click
 * handler, passing the Composer it receives.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import com.lanretix.smartpass.core.model.ImageUrl
import dev.chrisbanes.haze.HazeState

class AiChatTextBannerComposable(
    private val text: String,
    private val imageUrl: ImageUrl,
    private val hazeState: HazeState,
    private val onClick: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val branch: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Sets the lowest bit of the changed flags, so 2 becomes 3, before updateChangedFlags;
        // default flags pass through as captured.
        val restartFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
        ShelfItem(
            text,
            imageUrl,
            hazeState,
            onClick,
            p1,
            restartFlags,
            defaultFlags
        )
    }
}
