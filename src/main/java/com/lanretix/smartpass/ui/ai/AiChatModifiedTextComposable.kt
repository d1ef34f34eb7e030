/*
 * Re-invokes one of four composables that each take a text, a modifier and flag values, using the
 * captured arguments and the Composer it receives. Branch 0 draws a date label, 1 a content
 * thumbnail, 2 an error content block, and any other branch a side menu banner. Every branch
 * repeats the same flag handling.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.home.entertainment.ContentThumbnail
import com.lanretix.smartpass.ui.news.errorContent
import com.lanretix.smartpass.ui.sidemenu.SideMenuBanner

class AiChatModifiedTextComposable(
    private val text: String,
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val branch: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        when (branch) {
            0 -> {
                // Setting the lowest bit turns changed flags of 0 into 1 and leaves 5 at 5; the
                // result then passes through updateChangedFlags, while default flags reach the
                // composable unchanged.
                val restartFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                DateLabel(
                    text,
                    modifier,
                    p1,
                    restartFlags,
                    defaultFlags
                )
            }

            1 -> {
                val restartFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                ContentThumbnail(
                    text,
                    modifier,
                    p1,
                    restartFlags,
                    defaultFlags
                )
            }

            2 -> {
                val restartFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                errorContent(
                    text,
                    modifier,
                    p1,
                    restartFlags,
                    defaultFlags
                )
            }

            else -> {
                val restartFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                SideMenuBanner(
                    text,
                    modifier,
                    p1,
                    restartFlags,
                    defaultFlags
                )
            }
        }
    }
}
