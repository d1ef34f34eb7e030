/*
 * Picks which au PAY card layout to draw from an integer variant and passes the same state,
 * callback and modifier to whichever one it picks.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun PontaAuPayShelfContent(
    variant: Int,
    auPay: PontaState.AuPay,
    onAction: (PontaAction) -> Unit,
    modifier: Modifier,
) {
    // Only 0 selects AuPayCard, and any other value, including negative ones, falls through to
    // AuPayCardVariantA.
    when (variant) {
        0 -> AuPayCard(auPay, onAction, modifier)
        else -> AuPayCardVariantA(auPay, onAction, modifier)
    }
}
