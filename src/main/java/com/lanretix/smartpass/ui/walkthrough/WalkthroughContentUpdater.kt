/*
 * A recomposition callback that calls the view's Content again with the given composer, setting
 * the lowest bit of the changed mask before passing it through updateChangedFlags.
 */
package com.lanretix.smartpass.ui.walkthrough

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class WalkthroughContentUpdater(val view: WalkthroughComposeView, val changed: Int, val type: Int) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        p1: Int
    ) {
        when (type) {
            0 -> view.Content(composer, updateChangedFlags(changed or 0b0001))
            else -> view.Content(composer, updateChangedFlags(changed or 0b0001))
        }
    }

}
