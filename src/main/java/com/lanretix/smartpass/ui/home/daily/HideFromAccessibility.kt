/*
 * Wraps the experimental Compose hideFromAccessibility semantics call in a function object that
 * can be passed wherever a semantics block is expected.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.hideFromAccessibility

class HideFromAccessibility : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.hideFromAccessibility()
    }
}
