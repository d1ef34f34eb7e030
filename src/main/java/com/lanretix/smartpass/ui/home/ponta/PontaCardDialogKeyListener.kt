/*
 * Turns one specific key event on the dialog into a CloseCard event for the fragment's view model.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.content.DialogInterface
import android.view.KeyEvent

class PontaCardDialogKeyListener(
    val dialogFragment: PontaCardDialogFragment,
) : DialogInterface.OnKeyListener {
    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean {
        // Only action 1 with key code 4 sends CloseCard, and a null event throws at event!! before
        // the check.
        if (event!!.action == 1 && keyCode == 4) {
            val viewModel = dialogFragment.viewModel
            val uiEvent = PontaCardViewModel.UiEvent.CloseCard
            viewModel.onEvent(uiEvent)
        }
        // Returning false leaves the event unconsumed, so the default key handling still runs.
        return false
    }
}
