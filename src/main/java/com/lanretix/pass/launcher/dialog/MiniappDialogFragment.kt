/*
 * Shows a non-cancelable mini-app or QR-reader dialog whose title, description and button row
 * depend on a Type stored in the fragment arguments. A companion factory builds the arguments
 * Bundle. onCreateDialog then reads the type back, inflates one shared layout, attaches a click
 * listener to each of five buttons and fills the views for that type. The QR code text and the
 * error title are optional extras, read only by the types that show them. OnListener passes the
 * Type with each callback, so an implementer can tell which dialog was answered.
 */
package com.lanretix.pass.launcher.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.api.SmartpassApiException

class MiniappDialogFragment : DialogFragment() {
    /**
     * Each value has its own branch in onCreateDialog. A value without one falls to the empty else
     * and keeps the layout's default texts and visibilities.
     */
    enum class Type {
        REQUEST_PERMISSION,
        REQUEST_SETTINGS,
        ERROR_READ,
        ERROR_TIMEOUT,
        COMPLETE_WEB,
        COMPLETE_APP,
        COMPLETE_MINIAPP,
        ERROR_LAUNCH,
        MINIAPP_FIRST_CLOSE,
        MINIAPP_REDIRECT_ERROR,
        NOT_PUSH_PERMIT,
        ENABLE_PUSH_SETTING,
    }

    interface OnListener {
        fun onPositiveClick(type: Type)
        fun onNegativeClick(type: Type)
        fun onDismiss()
    }

    /**
     * Throws IllegalStateException if the fragment has no arguments or the Bundle holds no Type. A
     * factory given a null type stores it without complaint, so the failure first shows up here
     * when onCreateDialog runs.
     */
    val type: Type
        get() {
            checkNotNull(arguments)
            return checkNotNull(arguments?.getSerializable(EXTRA_TYPE) as Type?)
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog on the host activity; every title, text and button comes from
        // include_miniapp_dialog.
        val dialog = Dialog(requireActivity())
        checkNotNull(dialog.window)
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.include_miniapp_dialog)

        val titleView = dialog.findViewById<TextView>(R.id.title_view)
        val descriptionView = dialog.findViewById<TextView>(R.id.description_view)
        val oneButtonLayout = dialog.findViewById<View>(R.id.layout_one_button)
        val twoButtonLayout = dialog.findViewById<View>(R.id.layout_two_button)
        val yesNoLayout = dialog.findViewById<View>(R.id.layout_two_yes_no_button)
        val okTextView = dialog.findViewById<TextView>(R.id.retry_text_view)
        val yesTextView = dialog.findViewById<TextView>(R.id.yes_text_view)
        val noTextView = dialog.findViewById<TextView>(R.id.no_text_view)

        // Each of the five buttons gets a MiniappDialogClickListener with this fragment and a
        // distinct index from 0 to 4. Listeners are attached even to buttons in rows that the type
        // hides below.
        dialog.findViewById<View>(R.id.ok_button).setOnClickListener(MiniappDialogClickListener(this, 0))
        dialog.findViewById<View>(R.id.yes_button).setOnClickListener(MiniappDialogClickListener(this, 1))
        dialog.findViewById<View>(R.id.cancel_button).setOnClickListener(MiniappDialogClickListener(this, 2))
        dialog.findViewById<View>(R.id.no_button).setOnClickListener(MiniappDialogClickListener(this, 3))
        dialog.findViewById<View>(R.id.retry_button).setOnClickListener(MiniappDialogClickListener(this, 4))

        // Stretches the window to the full screen width while its height follows the content.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Every listed branch sets all three button rows and leaves exactly one visible.
        // twoButtonLayout is used for the COMPLETE_ types and ENABLE_PUSH_SETTING, oneButtonLayout
        // for the read, timeout, launch and redirect errors, and yesNoLayout for the rest.
        when (type) {
            Type.COMPLETE_WEB -> {
                titleView.setText(R.string.qr_reader_complete_web)
                // The scanned code becomes the description, cut to three lines with an ellipsis at
                // the end. A null code leaves the description empty.
                descriptionView.text = arguments?.getString(EXTRA_QR_CODE)
                descriptionView.setMaxLines(3)
                descriptionView.setEllipsize(TextUtils.TruncateAt.END)
                descriptionView.gravity = Gravity.CENTER_HORIZONTAL
                twoButtonLayout.visibility = View.VISIBLE
                oneButtonLayout.visibility = View.GONE
                yesNoLayout.visibility = View.GONE
            }
            Type.COMPLETE_APP -> {
                titleView.setText(R.string.qr_reader_complete_app)
                descriptionView.visibility = View.GONE
                twoButtonLayout.visibility = View.VISIBLE
                oneButtonLayout.visibility = View.GONE
                yesNoLayout.visibility = View.GONE
            }
            Type.COMPLETE_MINIAPP -> {
                // Here the code is formatted into the title string instead of being shown as a
                // description.
                titleView.text = requireContext().getString(R.string.qr_reader_complete_miniapp, arguments?.getString(EXTRA_QR_CODE))
                descriptionView.visibility = View.GONE
                twoButtonLayout.visibility = View.VISIBLE
                oneButtonLayout.visibility = View.GONE
                yesNoLayout.visibility = View.GONE
            }
            Type.ERROR_READ -> {
                titleView.setText(R.string.qr_reader_read_error_title)
                titleView.gravity = Gravity.CENTER_HORIZONTAL
                descriptionView.setText(R.string.qr_reader_read_error_description)
                twoButtonLayout.visibility = View.GONE
                // The single button keeps its label from the layout here, unlike ERROR_LAUNCH and
                // MINIAPP_REDIRECT_ERROR, which set it.
                oneButtonLayout.visibility = View.VISIBLE
                yesNoLayout.visibility = View.GONE
            }
            Type.ERROR_TIMEOUT -> {
                titleView.setText(R.string.qr_reader_timeout_error_title)
                titleView.gravity = Gravity.CENTER_HORIZONTAL
                descriptionView.setText(R.string.qr_reader_timeout_error_description)
                twoButtonLayout.visibility = View.GONE
                oneButtonLayout.visibility = View.VISIBLE
                yesNoLayout.visibility = View.GONE
            }
            Type.ERROR_LAUNCH -> {
                titleView.setText(R.string.qr_reader_launch_error_description)
                descriptionView.visibility = View.GONE
                twoButtonLayout.visibility = View.GONE
                oneButtonLayout.visibility = View.VISIBLE
                okTextView.setText(R.string.dialog_button_finish)
                yesNoLayout.visibility = View.GONE
            }
            Type.MINIAPP_FIRST_CLOSE -> {
                titleView.setText(R.string.miniapp_first_close_title)
                titleView.gravity = Gravity.CENTER_HORIZONTAL
                descriptionView.setText(R.string.miniapp_first_close_description)
                twoButtonLayout.visibility = View.GONE
                oneButtonLayout.visibility = View.GONE
                // The yes and no buttons keep their layout labels here. The push and location
                // types replace them with a settings label and a finish label.
                yesNoLayout.visibility = View.VISIBLE
            }
            Type.MINIAPP_REDIRECT_ERROR -> {
                // Only newErrorInstance sets EXTRA_TITLE, and only for an InvalidStatus error. For
                // any other error, or for newInstance, the key is absent, so TextUtils.isEmpty
                // sees null and the title row is hidden.
                val title = requireArguments().getString(EXTRA_TITLE)
                if (TextUtils.isEmpty(title)) {
                    titleView.visibility = View.GONE
                } else {
                    titleView.text = title
                    titleView.gravity = Gravity.CENTER_HORIZONTAL
                }
                descriptionView.setText(R.string.miniapp_redirect_api_error)
                twoButtonLayout.visibility = View.GONE
                oneButtonLayout.visibility = View.VISIBLE
                okTextView.setText(R.string.dialog_button_ok)
                yesNoLayout.visibility = View.GONE
            }
            Type.NOT_PUSH_PERMIT -> {
                titleView.setText(R.string.miniapp_not_permit_push)
                descriptionView.visibility = View.GONE
                twoButtonLayout.visibility = View.GONE
                oneButtonLayout.visibility = View.GONE
                yesTextView.setText(R.string.miniapp_button_to_settings)
                noTextView.setText(R.string.dialog_button_finish)
                yesNoLayout.visibility = View.VISIBLE
            }
            Type.ENABLE_PUSH_SETTING -> {
                titleView.setText(R.string.miniapp_enable_push_setting)
                descriptionView.visibility = View.GONE
                twoButtonLayout.visibility = View.VISIBLE
                oneButtonLayout.visibility = View.GONE
                yesNoLayout.visibility = View.GONE
            }
            Type.REQUEST_PERMISSION -> {
                titleView.setText(R.string.miniapp_permission_location)
                descriptionView.visibility = View.GONE
                twoButtonLayout.visibility = View.GONE
                oneButtonLayout.visibility = View.GONE
                yesTextView.setText(R.string.miniapp_button_to_settings)
                noTextView.setText(R.string.dialog_button_finish)
                yesNoLayout.visibility = View.VISIBLE
            }
            Type.REQUEST_SETTINGS -> {
                titleView.setText(R.string.miniapp_settings_location)
                descriptionView.visibility = View.GONE
                twoButtonLayout.visibility = View.GONE
                oneButtonLayout.visibility = View.GONE
                yesTextView.setText(R.string.miniapp_button_to_settings)
                noTextView.setText(R.string.dialog_button_finish)
                yesNoLayout.visibility = View.VISIBLE
            }
            else -> {}
        }

        // Back presses and touches outside do not dismiss the dialog, so it closes only when code
        // dismisses it.
        isCancelable = false

        return dialog
    }

    companion object {
        /**
         * Bundle keys shared by the factories, the type getter and onCreateDialog.
         */
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_QR_CODE = "extra_qr_code"
        private const val EXTRA_TITLE = "extra_title"

        /**
         * Stores the type as Serializable and the code under EXTRA_QR_CODE; either may be null. A
         * non-null target is recorded with request code 0, and a null one leaves the fragment with
         * no target.
         */
        fun newInstance(targetFragment: Fragment?, type: Type?, code: String?): MiniappDialogFragment {
            val args = Bundle()
            val fragment = MiniappDialogFragment()
            args.putSerializable(EXTRA_TYPE, type)
            args.putString(EXTRA_QR_CODE, code)
            fragment.arguments = args
            if (targetFragment != null) {
                fragment.setTargetFragment(targetFragment, 0)
            }

            return fragment
        }

        /**
         * Builds arguments with no QR code and no target. Only an InvalidStatus error adds a
         * title, the toString text of its code.
         */
        fun newErrorInstance(type: Type?, error: SmartpassApiException): MiniappDialogFragment {
            val args = Bundle()
            val fragment = MiniappDialogFragment()
            args.putSerializable(EXTRA_TYPE, type)
            if (error is SmartpassApiException.InvalidStatus) {
                args.putString(EXTRA_TITLE, error.code.toString())
            }
            fragment.arguments = args
            return fragment
        }
    }
}
