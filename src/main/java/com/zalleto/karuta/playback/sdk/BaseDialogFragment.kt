package com.zalleto.karuta.playback.sdk

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseDialogFragment<DialogObjectType : PopupState> : DialogFragment(), KoinComponent {
    /**
     * Must be set before the dialog resumes, cancels or dismisses. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialogObject: DialogObjectType

    private val analyticsLogger: DialogQueue by inject()

    /**
     * Declared final so subclasses cannot skip the dismissDialog call on cancel.
     */
    final override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Fails fast if the fragment is detached or the dialog object is unset.
        requireContext()
        dialogObject
        // Tells the queue this dialog is gone, keyed by its request code.
        analyticsLogger.dismissDialog(dialogObject.requestCode)
    }

    final override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fails fast if the fragment is detached or the dialog object is unset.
        requireContext()
        dialogObject
    }

    final override fun onResume() {
        super.onResume()
        val popupState = dialogObject
        // The window is null when there is no dialog, and then no layout is applied.
        val window = dialog?.window
        val requestCode = popupState.requestCode
        val `priority` = popupState.`priority`
        window?.setLayout(requestCode, `priority`)
    }

}
