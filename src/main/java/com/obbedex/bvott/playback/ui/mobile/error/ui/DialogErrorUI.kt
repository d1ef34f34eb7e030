/*
 * Shows playback errors in a modal AlertDialog. Callers fill in the message, title and actions,
 * and then call show, which builds a fresh dialog from those fields; hide dismisses it. Because
 * message, title and actions are lateinit, setErrorDetails, setTitle and setActions must all run
 * before show. A button click reports that action's enum to the registered listener.
 */
package com.obbedex.bvott.playback.ui.mobile.error.ui

import android.app.AlertDialog
import android.content.Context
import android.view.ViewGroup
import com.lanretix.android.smartpass.R

import com.obbedex.bvott.playback.ui.mobile.error.ErrorUI
import com.obbedex.bvott.playback.ui.mobile.error.OnErrorActionClickedListener

internal class DialogErrorUI(private val context: Context) : ErrorUI {

    private lateinit var message: String
    private lateinit var title: String
    private var actionListener: OnErrorActionClickedListener? = null
    private var dialog: AlertDialog? = null
    private lateinit var actions: List<Pair<String, Enum<*>>>

    /**
     * When hasErrorCode is true, msg and code are merged through a format resource; otherwise msg
     * is used unchanged and code is ignored.
     */
    override fun setErrorDetails(msg: String, code: String, hasErrorCode: Boolean) {
        message = if (hasErrorCode) {
            context.getString(R.string.bvott_error_code_format, msg, code)
        } else {
            msg
        }
    }

    override fun setTitle(title: String) {
        this.title = title
    }

    override fun setActions(actions: List<Pair<String, Enum<*>>>) {
        this.actions = actions
    }

    override fun setErrorIconResourceId(resId: Int) {
        // Not use
    }

    override fun hide(controlPanel: ViewGroup) {
        // dismiss old dialog
        dialog?.dismiss()
        dialog = null
    }

    override fun show(controlPanel: ViewGroup) {
        // dismiss old dialog
        dialog?.dismiss()

        // A new dialog is built on each call, so setter changes made after show take effect only
        // on the next show.
        val builder = AlertDialog.Builder(context)

        // An empty title or message is simply left off the dialog.
        if (title.isNotEmpty()) {
            builder.setTitle(title)
        }

        if (message.isNotEmpty()) {
            builder.setMessage(message)
        }

        // Only one to three actions get buttons, mapped in list order: one action becomes
        // positive; two become negative then positive; three become neutral, negative, positive.
        // With zero or more than three actions the dialog has no buttons.
        if (actions.isNotEmpty() && actions.size <= 3) {
            when (actions.size) {
                1 -> {
                    val actionPair = actions.first()
                    builder.setPositiveButton(actionPair.first) { _, _ ->
                        actionListener?.onErrorActionClicked(actionPair.second)
                    }
                }

                2 -> {
                    val firstActionPair = actions[0]
                    val secondActionPair = actions[1]

                    builder.setNegativeButton(firstActionPair.first) { _, _ ->
                        actionListener?.onErrorActionClicked(firstActionPair.second)
                    }
                    builder.setPositiveButton(secondActionPair.first) { _, _ ->
                        actionListener?.onErrorActionClicked(secondActionPair.second)
                    }
                }

                else -> {
                    val firstAction = actions[0]
                    val secondAction = actions[1]
                    val thirdAction = actions[2]

                    builder.setNeutralButton(firstAction.first) { _, _ ->
                        actionListener?.onErrorActionClicked(firstAction.second)
                    }
                    builder.setNegativeButton(secondAction.first) { _, _ ->
                        actionListener?.onErrorActionClicked(secondAction.second)
                    }
                    builder.setPositiveButton(thirdAction.first) { _, _ ->
                        actionListener?.onErrorActionClicked(thirdAction.second)
                    }
                }
            }
        }

        // Back press and outside touches do not cancel the dialog, so it closes only through a
        // button or hide.
        builder.setCancelable(false)
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * Returns false when no dialog exists. After a button click closes the dialog, the field still
     * holds it, but isShowing reports false.
     */
    override fun isShowing(): Boolean {
        return dialog?.isShowing == true
    }

    override fun setOnActionClickedListener(listener: OnErrorActionClickedListener) {
        actionListener = listener
    }

}
