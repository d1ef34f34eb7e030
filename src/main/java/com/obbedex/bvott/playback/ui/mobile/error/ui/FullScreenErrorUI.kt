/*
 * Shows playback errors as a full-screen view that callers insert into and remove from a control
 * panel. The layout is inflated once at construction, and the setters write straight into the
 * bound widgets, so they work before or after show. Each action becomes an inflated button in a
 * weighted dock, and a click sends the action's enum to the listener. The top bar's back button
 * forwards to the hosting Activity's back handling.
 */
package com.obbedex.bvott.playback.ui.mobile.error.ui

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.lanretix.android.smartpass.R
import com.obbedex.bvott.playback.ui.mobile.databinding.BvottLayoutFullScreenErrorViewBinding
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUI
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUIConfig
import com.obbedex.bvott.playback.ui.mobile.error.OnErrorActionClickedListener

internal class FullScreenErrorUI(context: Context, config: ErrorUIConfig) : FrameLayout(context), ErrorUI {

    companion object {
        /**
         * Zero equals View.VISIBLE and is used to make the title visible.
         */
        private const val DEFAULT_VALUE = 0
    }

    /**
     * The inflated root is not attached by inflate, so it is added explicitly as a child of this
     * FrameLayout.
     */
    private val binding = BvottLayoutFullScreenErrorViewBinding.inflate(
        LayoutInflater.from(context), this, false
    ).also {
        addView(it.root)

        it.topBar.backButton.apply {
            visibility = VISIBLE
            // When the context is not an Activity, the back button does nothing.
            setOnClickListener { (context as? Activity)?.onBackPressed() }
        }
    }

    private var actionListener: OnErrorActionClickedListener? = null

    override fun setErrorDetails(msg: String, code: String, hasErrorCode: Boolean) {
        val errorMessage = if (hasErrorCode) {
            context.getString(R.string.bvott_error_code_format, msg, code)
        } else {
            msg
        }
        binding.errorMsg.text = errorMessage
    }

    override fun setTitle(title: String) {
        binding.errorTitle.apply {
            text = title
            visibility = if (title.isNotEmpty()) DEFAULT_VALUE else GONE
        }
    }

    /**
     * weightSum is set to the action count, so two actions give a sum of 2. An empty list returns
     * early and leaves the dock unchanged.
     */
    override fun setActions(actions: List<Pair<String, Enum<*>>>) {
        context?.let {
            if (actions.isEmpty()) return

            binding.buttonDock.weightSum = actions.size.toFloat()

            actions.forEach {
                val (actionText, actionEnum) = it
                val actionButton = LayoutInflater.from(context).inflate(
                    R.layout.bvott_widget_action_button,
                    null
                ) as TextView
                actionButton.text = actionText
                actionButton.setOnClickListener {
                    actionListener?.onErrorActionClicked(actionEnum)
                }

                binding.buttonDock.addView(actionButton)
            }
        }
    }

    override fun setErrorIconResourceId(resId: Int) {
        binding.errorIcon.setImageResource(resId)
    }

    /**
     * The view adds itself only when it has no parent, so repeated show calls never add it twice.
     */
    override fun show(controlPanel: ViewGroup) {
        if (parent == null) {
            controlPanel.addView(this)
        }
    }

    override fun hide(controlPanel: ViewGroup) {
        controlPanel.removeView(this)
    }

    /**
     * Checks the parent's visibility, not this view's own, and is false while detached.
     */
    override fun isShowing(): Boolean {
        return parent != null && (parent as? View)?.visibility == VISIBLE
    }

    override fun setOnActionClickedListener(listener: OnErrorActionClickedListener) {
        actionListener = listener
    }
}
