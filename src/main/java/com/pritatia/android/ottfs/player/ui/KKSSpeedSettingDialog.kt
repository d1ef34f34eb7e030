/*
 * Lists a fixed set of playback speeds as single-choice rows; tapping a row dismisses the dialog
 * and reports that speed through Callback. newInstance stores the player's current speed in the
 * arguments under "key_speed" and puts the listener in a plain field. onViewCreated reads the
 * stored speed back to check and focus the matching row. A dialog restored from saved state is
 * dismissed in onViewStateRestored.
 */
package com.pritatia.android.ottfs.player.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment

import com.lanretix.android.smartpass.R
import com.pritatia.android.ottfs.player.KKSPlayer
import com.pritatia.android.ottfs.player.KKSPlayerImpl

import java.text.DecimalFormat

class KKSSpeedSettingDialog : DialogFragment() {

    interface Callback {

        fun onSpeedItemClicked(speed: Float)

    }

    companion object {

        /**
         * If the player is not a KKSPlayerImpl, no speed is stored and the dialog starts from 1x.
         */
        fun newInstance(player: KKSPlayer, listener: Callback): KKSSpeedSettingDialog {
            val args = Bundle().apply {
                ((player as? KKSPlayerImpl)?.player)?.let { player ->
                    putFloat("key_speed", player.playbackParameters.speed)
                }
            }

            val fragment = KKSSpeedSettingDialog()
            fragment.arguments = args
            // The listener is kept only in this field and not in the arguments.
            fragment.callback = listener
            return fragment
        }
    }

    /**
     * Rows appear in this order. The check uses exact float equality, so a current speed of 1.1
     * checks no row.
     */
    private val speeds = listOf(0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f)

    /**
     * Starts at 1 and is overwritten from the arguments in onViewCreated.
     */
    var speed = 1f

    private var callback: Callback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AppCompatDialog(activity, R.style.SpeedSettingDialogThemeOverlay).apply {
        setTitle(R.string.dialog_speed_setting_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_speed_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing arguments bundle or key keeps the default of 1f.
        speed = arguments?.getFloat("key_speed", speed) ?: speed

        this.view?.findViewById<LinearLayout>(R.id.kks_ll_speed_settings)?.let { container ->
            LayoutInflater.from(requireContext()).run {
                // Resolves the theme's selectableItemBackground once for all rows, then recycles
                // the TypedArray.
                val typedValue = requireContext().theme.obtainStyledAttributes(
                    intArrayOf(android.R.attr.selectableItemBackground)
                )
                val selectableItemBackgroundResourceId = typedValue.getResourceId(0, 0)
                typedValue.recycle()

                // Keeps at most two decimals and drops trailing zeros, so 0.25 prints as "0.25",
                // 1.5 as "1.5" and 1f as "1".
                val decimalFormat = DecimalFormat("#.##")
                for (speed in this@KKSSpeedSettingDialog.speeds) {
                    inflate(android.R.layout.simple_list_item_single_choice, container, false).apply {
                        val ctv = this as CheckedTextView
                        ctv.setBackgroundResource(selectableItemBackgroundResourceId)
                        ctv.text = ctv.resources.getString(
                            R.string.dialog_speed_setting_item_title,
                            decimalFormat.format(speed)
                        )
                        ctv.isChecked = this@KKSSpeedSettingDialog.speed == speed
                        ctv.setOnClickListener {
                            // The dialog is dismissed before the callback runs, so the listener
                            // sees it already closing.
                            dismiss()
                            callback?.onSpeedItemClicked(speed)
                        }
                        // Rows are made focusable so the row matching the current speed can take
                        // focus when the list opens.
                        isFocusable = true

                        if (this@KKSSpeedSettingDialog.speed == speed) {
                            ctv.requestFocus()
                        }

                        container.addView(this)
                    }
                }
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Dismiss the dialog when its state is restored
        if (savedInstanceState != null) {
            dismiss()
        }
    }
}
