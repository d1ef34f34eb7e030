/*
 * A dialog listing fixed playback speeds as single-choice rows. newInstance stores the player's
 * current speed in the arguments. onViewCreated builds one row per speed, then checks and focuses
 * the row that matches. A click dismisses the dialog and then reports the speed through the
 * callback. The callback is a plain field that is not restored, and a recreated dialog dismisses
 * itself.
 */
package com.normetor.ottfs.player.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import com.normetor.ottfs.player.BVPlayer
import com.normetor.ottfs.player.BVPlayerImpl
import com.lanretix.android.smartpass.R
import java.text.DecimalFormat

class BVSpeedSettingDialog : DialogFragment() {
    /**
     * Set only by newInstance; a recreated fragment has it null.
     */
    var callback: Callback? = null

    /**
     * Matched against currentSpeed by exact float equality, so a speed such as 1.1 checks no row.
     */
    private val speeds = listOf(0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f,2f)
    private var currentSpeed = 1f

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AppCompatDialog(requireActivity(), R.style.SpeedSettingDialogThemeOverlay).apply {
            setTitle(R.string.dialog_speed_setting_title)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_speed_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Falls back to 1 when there are no arguments or no stored speed.
        currentSpeed = arguments?.getFloat(KEY_CURRENT_SPEED, currentSpeed) ?: currentSpeed
        val container = getView()?.findViewById<LinearLayout>(R.id.bv_ll_speed_settings)
        container?.let {
            val inflater = LayoutInflater.from(requireContext())
            // Resolves the theme's selectableItemBackground; getResourceId gives 0 when
            // unresolved, and the array is recycled right after.
            val attrs = intArrayOf(android.R.attr.selectableItemBackground)
            val typedArray = requireContext().theme.obtainStyledAttributes(attrs)
            val backgroundResId = typedArray.getResourceId(0, 0)
            typedArray.recycle()
            // Example: 0.25 shows as "0.25", 1 as "1", 1.5 as "1.5".
            val decimalFormat = DecimalFormat("#.##")
            speeds.forEach { speed ->
                val textView = inflater.inflate(android.R.layout.simple_list_item_single_choice, container, false) as CheckedTextView
                textView.setBackgroundResource(backgroundResId)
                textView.text = textView.resources.getString(R.string.dialog_speed_setting_item_title, decimalFormat.format(speed))
                textView.isChecked = currentSpeed == speed
                textView.setOnClickListener {
                    // The dialog is dismissed before the callback runs.
                    dismiss()
                    callback?.onSpeedItemClicked(speed)
                }
                textView.isFocusable = true
                if (currentSpeed == speed) {
                    textView.requestFocus()
                }
                container.addView(textView)
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // savedInstanceState is non-null only after recreation, when the callback is already lost.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    interface Callback {
        fun onSpeedItemClicked(speed: Float)
    }

    companion object {
        private const val KEY_CURRENT_SPEED = "key_speed"

        fun newInstance(player: BVPlayer, listener: Callback): BVSpeedSettingDialog {
            val bundle = Bundle()
            (player as? BVPlayerImpl)?.player?.let {
                bundle.putFloat(KEY_CURRENT_SPEED, it.playbackParameters.speed)
            }
            return BVSpeedSettingDialog().apply {
                arguments = bundle
                callback = listener
            }
        }
    }
}
