/*
 * Builds a full-screen, non-cancelable dialog from a layout that the subclass supplies, with an
 * optional next button and an optional cancel button, both of which just close it. While a dialog
 * is showing, its dialogKey sits in the shared activeDialogKeys set: the show listener adds the
 * key and onDismiss removes it, so other code can see which of these dialogs are open. Subclasses
 * provide only layoutResId and dialogKey, because the lifecycle overrides are final.
 */
package com.lanretix.pass.launcher.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.lanretix.android.smartpass.R

abstract class AbsLocationPermissionDialogFragment : DialogFragment() {
    companion object {
        /**
         * Shared by every subclass instance; as a set it holds each key once, so two open dialogs
         * with the same key share one entry and dismissing either removes it.
         */
        @JvmField
        val activeDialogKeys = LinkedHashSet<String>()
    }

    abstract val layoutResId: Int

    /**
     * Read once on show and again on dismiss, so it must return the same value both times or the
     * key added is not the one removed.
     */
    abstract val dialogKey: String

    /**
     * Stays null when the layout has no R.id.next_button; onDestroyView clears it again.
     */
    protected var nextButton: Button? = null

    protected var cancelButton: Button? = null

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialog = Dialog(context)

        with(dialog) {
            window?.run {
                // requestFeature has to run before setContentView below, since Android rejects
                // feature requests once content has been added.
                requestFeature(Window.FEATURE_NO_TITLE)
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                )
            }

            setContentView(layoutResId)
            setOnShowListener(DialogShowListener(this@AbsLocationPermissionDialogFragment))
            setCanceledOnTouchOutside(false)
            // The window is sized after the content is set, so the layout's own background shows
            // on the transparent window at full width and content height.
            window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }
        }

        // The last argument tells the listener which button was pressed: 0 = next, 1 = cancel
        nextButton = dialog.findViewById<Button>(R.id.next_button)?.apply {
            setOnClickListener(DialogButtonListener(this@AbsLocationPermissionDialogFragment, dialog, 0))
        }
        cancelButton = dialog.findViewById<Button>(R.id.cancel_button)?.apply {
            setOnClickListener(DialogButtonListener(this@AbsLocationPermissionDialogFragment, dialog, 1))
        }
        // Together with setCanceledOnTouchOutside(false), this stops the back key and outside taps
        // from closing the dialog, so only the buttons or code can close it.
        isCancelable = false
        return dialog
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        nextButton = null
        cancelButton = null
    }

    final override fun onDismiss(dialog: DialogInterface) {
        // This runs for every dismiss that reaches the fragment, whether it comes from a button or
        // from code, so the key leaves the set before the fragment tears down.
        activeDialogKeys.remove(dialogKey)
        super.onDismiss(dialog)
    }

    /** Notes the dialog as open once it shows (onDismiss takes the key out again). */
    private class DialogShowListener(
        private val fragment: AbsLocationPermissionDialogFragment,
    ) : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface?) {
            activeDialogKeys.add(fragment.dialogKey)
        }
    }

    /** Next (0) or cancel (1): either closes the dialog. */
    private class DialogButtonListener(
        private val fragment: AbsLocationPermissionDialogFragment,
        private val dialog: Dialog,
        val button: Int,
    ) : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View?) {
            // When the fragment is attached, dismissing the fragment removes it along with its
            // dialog; otherwise only the Dialog instance is closed.
            if (fragment.isAdded) fragment.dismiss() else dialog.dismiss()
        }
    }
}
