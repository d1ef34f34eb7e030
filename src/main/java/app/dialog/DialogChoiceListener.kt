/*
 * Handles a dialog button press for one of two kinds of owner, chosen by kind. Kinds 0 through 5
 * run identical bodies: owner is cast to the error UI and payload to a pair, the dialog is
 * dismissed, and the pair's second element, cast to an enum, is reported to the UI's action
 * listener when one is set. Any other kind passes owner as the QR code view model, payload as a
 * string, the dialog and the pressed button index to that view model's handler.
 */
package app.dialog

import android.content.DialogInterface
import com.obbedex.bvott.playback.ui.mobile.error.ui.DialogErrorUI
import java.io.Serializable
import jp.bravovel.aupay.ui.home.ReadQrCodeViewModel

class DialogChoiceListener(val kind: Int, val payload: Serializable, val owner: Any) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> { val ui = owner as DialogErrorUI
                val option = payload as Pair<*, *>
                // Dismissing first means the dialog is already closed when the action is reported.
                dialog.dismiss()
                ui.actionListener?.onErrorActionClicked(option.second as Enum<*>) }
            1 -> { val ui = owner as DialogErrorUI
                val option = payload as Pair<*, *>
                dialog.dismiss()
                ui.actionListener?.onErrorActionClicked(option.second as Enum<*>) }
            2 -> { val ui = owner as DialogErrorUI
                val option = payload as Pair<*, *>
                dialog.dismiss()
                ui.actionListener?.onErrorActionClicked(option.second as Enum<*>) }
            3 -> { val ui = owner as DialogErrorUI
                val option = payload as Pair<*, *>
                dialog.dismiss()
                ui.actionListener?.onErrorActionClicked(option.second as Enum<*>) }
            4 -> { val ui = owner as DialogErrorUI
                val option = payload as Pair<*, *>
                dialog.dismiss()
                ui.actionListener?.onErrorActionClicked(option.second as Enum<*>) }
            5 -> { val ui = owner as DialogErrorUI
                val option = payload as Pair<*, *>
                dialog.dismiss()
                ui.actionListener?.onErrorActionClicked(option.second as Enum<*>) }
            else -> ReadQrCodeViewModel.handleDialogButtonClick(owner as ReadQrCodeViewModel, payload as String, dialog, which)
        }
    }
}
