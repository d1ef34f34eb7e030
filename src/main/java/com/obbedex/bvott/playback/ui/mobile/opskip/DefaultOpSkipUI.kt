/*
 * Provides a skip button view that sits in the bottom-end corner of a control panel. The layout is
 * inflated once. A click anywhere on its root runs the callback set through setOnOpSkipListener
 * and does nothing until one is set. attachTo moves the view into the given panel with fixed
 * margins, and detachFrom takes it out again.
 */
package com.obbedex.bvott.playback.ui.mobile.opskip

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.lanretix.android.smartpass.R
import com.obbedex.bvott.playback.core.common.KKLog
import com.obbedex.bvott.playback.ui.mobile.databinding.BvottWidgetOpSkipBinding

/**
 * Default implementation of OpSkipUI using FrameLayout and ConstraintLayout.
 * 
 * Features:
 * - Clickable skip text
 * - Positioned at bottom-end of the control panel
 * - Supports show/hide and click handling
 */
internal class DefaultOpSkipUI(context: Context) : FrameLayout(context), OpSkipUI {

    companion object {
        /**
         * Zero is used for the left and top margins.
         */
        private const val DEFAULT_VALUE = 0
    }

    private val binding = BvottWidgetOpSkipBinding.inflate(
        LayoutInflater.from(context), this, false
    ).also {
        addView(it.root)
    }

    private var listener: OpSkipListenerWrapper? = null

    /**
     * The click handler reads the listener field at click time, so a listener set after
     * construction still takes effect.
     */
    init {
        binding.root.setOnClickListener {
            listener?.invoke()
        }
    }

    override fun setOnOpSkipListener(listener: () -> Unit) {
        this.listener = OpSkipListenerWrapper(listener)
    }

    override fun setTitle(title: String) {
        binding.skipText.text = title
    }

    override fun detachFrom(controlPanel: ViewGroup) {
        KKLog.d("OpSkipUI", "dismiss")
        controlPanel.removeView(this)
    }

    override fun attachTo(controlPanel: ViewGroup) {
        KKLog.d("OpSkipUI", "show")
        // If the view is already in this panel, nothing is re-added and the existing layout params
        // stay as they were.
        if (parent != null && parent == controlPanel) {
            return
        }

        // A View can have only one parent, and addView would throw otherwise, so the view is first
        // removed from its old parent.
        if (parent != null && parent != controlPanel) {
            (parent as? ViewGroup)?.removeView(this)
        }

        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.END
        ).apply {
            // Margins are left, top, right and bottom in pixels; only right and bottom come from
            // dimension resources.
            setMargins(
                DEFAULT_VALUE,
                DEFAULT_VALUE,
                context.resources.getDimensionPixelOffset(R.dimen.bvott_op_skip_margin_end),
                context.resources.getDimensionPixelOffset(R.dimen.bvott_op_skip_margin_bottom)
            )
        }

        controlPanel.addView(this, layoutParams)
    }

    /**
     * True only while the view is attached and its parent view is VISIBLE.
     */
    override fun isShowing(): Boolean {
        return parent != null && (parent as? View)?.visibility == VISIBLE
    }

    /**
     * Wraps the skip listener
     */
    private class OpSkipListenerWrapper(
        private val callback: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            callback()
        }
    }
}
