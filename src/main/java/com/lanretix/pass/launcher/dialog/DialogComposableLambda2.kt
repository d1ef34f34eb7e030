/*
 * Holds one string argument and saved change flags so that a composable call can be replayed later
 * as a Function2 of Composer and Int. invoke picks one of five single-string composables by
 * variant and passes each the same stored argument. The flags passed to each are the stored flags
 * with the lowest bit set, run through updateChangedFlags, and the changed parameter given to
 * invoke is not used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.pass.launcher.dialog

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.smartpass.ui.enquete.enqueteImage
import com.lanretix.smartpass.ui.home.ponta.PointAmountText
import com.lanretix.smartpass.ui.home.ponta.PointTotalLabel
import com.lanretix.smartpass.ui.sidemenu.SideMenuSection

/**
 * Re-invokes a composable that takes a single string; [variant] selects which one.
 */
class DialogComposableLambda2(
    internal val argument: String,
    private val changedFlags: Int,
    private val variant: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Variants 0 to 3 map to one fixed composable each, and every other value falls through to the
     * last branch.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when(variant) {
            0 -> {
                AuPayDialogMessage(
                    argument,
                    composer,
                    updateChangedFlags(changedFlags or 0x1)
                )
            }
            1 -> {
                enqueteImage(
                    argument,
                    composer,
                    updateChangedFlags(changedFlags or 0x1)
                )
            }
            2 -> {
                PointAmountText(
                    argument,
                    composer,
                    updateChangedFlags(changedFlags or 0x1)
                )
            }
            3 -> {
                PointTotalLabel(
                    argument,
                    composer,
                    updateChangedFlags(changedFlags or 0x1)
                )
            }
            else -> {
                // This branch catches any variant outside 0 to 3, including negative values, so no
                // value of variant goes unhandled.
                SideMenuSection(
                    argument,
                    composer,
                    updateChangedFlags(changedFlags or 0x1)
                )
            }
        }
    }
}
