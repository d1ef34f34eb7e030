/*
 * Exposes Compose's hideFromAccessibility semantics call as a receiver lambda that can be passed
 * wherever semantics blocks are expected.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.hideFromAccessibility

internal val HideFromAccessibilityAction: SemanticsPropertyReceiver.() -> Unit =
    SemanticsPropertyReceiver::hideFromAccessibility
