/*
 * Re-runs the PontaCardDialog composable with the arguments captured at construction, so any
 * caller that supplies a Composer can repeat the call without rebuilding them.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class PontaCardComposeInvoker(
    val modifier: Modifier,
    val dialogPath: PontaCardViewModel,
    val isEnabled: PontaCardViewModel.PontaCardUiState,
    val action: Int,
    val handlerThread: Int,
    val dialogType: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        p1 as Composer
        // p2 must be an Int, or this cast throws before the dialog is called.
        p2 as Int
        pontaCardComposeValue
        val modifier = this.modifier
        val viewModel = this.dialogPath
        val state = this.isEnabled
        val action = this.action
        // Bit 0 is set in the stored flags before updateChangedFlags, so a stored 6 is passed on
        // as 7.
        val changed = updateChangedFlags(handlerThread or 1)
        val defaults = dialogType
        PontaCardDialog(modifier, viewModel, state, action, p1, changed, defaults)
        return Unit
    }
}
