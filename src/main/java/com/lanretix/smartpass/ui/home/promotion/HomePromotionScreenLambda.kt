/*
 * Restarts the HomePromotion composable during recomposition: it keeps the view model, the event
 * callback and the caller's changed mask, and calls HomePromotion again with the Composer it is
 * handed.
 */
package com.lanretix.smartpass.ui.home.promotion

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.pass.launcher.activity.TabOsusumeEventCallback
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/** Recomposition callback that re-invokes HomePromotion with updated changed flags. */
internal class HomePromotionScreenLambda(val viewModel: TabOsusumeViewModel, val onEvent: TabOsusumeEventCallback, val flags: Int, val caseIndex: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Both caseIndex branches make the same call, so any index gives the same result.
        when (caseIndex) {
        0 -> {
                val viewModel = this.viewModel
                val onEvent = this.onEvent
                // ORing in 1 sets the lowest bit of the saved mask before updateChangedFlags
                // adjusts it; the incoming p2 is not used.
                HomePromotion(viewModel = viewModel, onEvent = onEvent, composer = p1, changed = updateChangedFlags(flags or 1))
            }

        else -> {
                val viewModel = this.viewModel
                val onEvent = this.onEvent
                HomePromotion(viewModel = viewModel, onEvent = onEvent, composer = p1, changed = updateChangedFlags(flags or 1))
            }
        }
    }
}
