/*
 * Shows a non-cancelable dialog with a text message and an OK button. The caller sets message
 * before showing the dialog. onCreateView inflates and binds the layout, onViewCreated wires the
 * button, and onStart copies message into the view and sizes the window. Pressing OK forwards a
 * back press to the host activity, then dismisses the dialog.
 */
package com.normetor.player.playback.internal.common.util.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.normetor.player.playback.databinding.WidgetAlertDialogBinding
import com.lanretix.android.smartpass.R

internal class AlertDialog : DialogFragment(), View.OnClickListener {
    var message: String = ""
    private var binding: WidgetAlertDialogBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.widget_alert_dialog, container, false)
        // Bind the required child views; a missing one is reported by its resource name
        var missingId = R.id.message
        val messageView = ViewBindings.findChildViewById<TextView>(view, R.id.message)
        if (messageView != null) {
            missingId = R.id.ok_button
            val okButton = ViewBindings.findChildViewById<TextView>(view, R.id.ok_button)
            if (okButton != null) {
                binding = WidgetAlertDialogBinding(view as ConstraintLayout, messageView, okButton)
                // Back presses and outside touches won't close the dialog.
                setCancelable(false)
                dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                return binding!!.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStart() {
        super.onStart()
        // This runs on each start, so the text shows message as it is when the dialog becomes
        // visible.
        binding!!.message.text = message
        dialog?.window!!.setLayout(
            resources.getDimensionPixelSize(R.dimen.error_dialog_width),
            resources.getDimensionPixelSize(R.dimen.error_dialog_height)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.okButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Passes the OK tap on to the host activity as a back press before closing.
        activity?.onBackPressed()
        dismiss()
    }
}
