/*
 * Shows a confirm dialog on a transparent window background, with a title and message chosen by
 * the entering flag and two buttons that run caller-set callbacks. onCreateDialog attaches a Back
 * key listener, onCreateView inflates the layout and keeps its binding, onViewCreated fills in the
 * texts and click handlers, and onDestroyView drops the binding. Any button tap or Back release
 * clears both callbacks, so only one of them runs unless the caller sets them again.
 */
package com.normetor.player.playback.player.mobile

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.normetor.player.playback.databinding.DialogPseConfirmBinding
import com.lanretix.android.smartpass.R

/**
 * isEntering picks the entering or leaving title and message. It is kept in the arguments, so the
 * fragment the system re-creates with no constructor arguments shows the same one.
 */
class DefaultPseConfirmDialogFragment(): DialogFragment() {

    constructor(isEntering: Boolean) : this() {
        arguments = Bundle().apply { putBoolean("key_is_entering", isEntering) }
    }

    /**
     * Reads the flag on each access; with no arguments it is false, so the leaving texts are
     * shown.
     */
    private val isEntering: Boolean
        get() = arguments?.getBoolean("key_is_entering") ?: false

    private var binding: DialogPseConfirmBinding? = null
    /**
     * These are plain fields and are not stored in the arguments, so a re-created fragment starts
     * with both set to null.
     */
    var onPositiveClick: (() -> Unit)? = null
    var onNegativeClick: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back key is treated like the negative button
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                onNegativeClick?.invoke()
                // Clearing both stops a second Back release or a later button tap from running a
                // callback again.
                onNegativeClick = null
                onPositiveClick = null
            }
            // Returning false leaves the event unconsumed, so the dialog's own Back handling still
            // runs.
            false
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The ?. chain skips this when there is no dialog or window yet.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.dialog_pse_confirm, container, false)
            .also {
                // The binding is kept so onViewCreated can fill the views, and it stays set until
                // onDestroyView.
                binding = DialogPseConfirmBinding.bind(it)
            }
    }

    override fun onDestroyView() {
        // Dropping the binding here lets the old views be freed while the fragment instance lives
        // on.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (isEntering) {
            // binding!! relies on onCreateView having set the binding just before this callback.
            binding!!.tvTitle.text =
                requireContext().getString(R.string.title_for_entering_pse)
            binding!!.tvMsg.text =
                requireContext().getString(R.string.msg_for_entering_pse)
        } else {
            binding!!.tvTitle.text =
                requireContext().getString(R.string.title_for_leaving_pse)
            binding!!.tvMsg.text = requireContext().getString(R.string.msg_for_leaving_pse)
        }
        binding!!.tvNegative.text = requireContext().getString(R.string.negative_pse_btn)
        binding!!.tvNegative.setOnClickListener {
            onNegativeClick?.invoke()
            onNegativeClick = null
            onPositiveClick = null
        }
        binding!!.tvPositive.text = requireContext().getString(R.string.positive_pse_btn)
        // Works like the negative button: it runs the callback once, then clears both.
        binding!!.tvPositive.setOnClickListener {
            onPositiveClick?.invoke()
            onPositiveClick = null
            onNegativeClick = null
        }
    }
}
