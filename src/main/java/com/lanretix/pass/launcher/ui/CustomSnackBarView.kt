/*
 * Content view for a snackbar. It looks up its text and action views by id on every access, and
 * fades itself in and out over the timings the bar passes to it.
 */
package com.lanretix.pass.launcher.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.lanretix.android.smartpass.R

/**
 * [CustomSnackBar] の中身: メッセージと任意のアクションボタン (R.id.snackbar_text, R.id.snackbar_action).
 */
class CustomSnackBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), BaseTransientBottomBar.ContentViewCallback {

    /**
     * requireViewById throws if the inflated layout lacks the id, instead of returning null.
     */
    val textView: TextView get() = requireViewById(R.id.snackbar_text)
    val actionView: TextView get() = requireViewById(R.id.snackbar_action)

    fun setText(text: CharSequence) {
        textView.text = text
    }

    override fun animateContentIn(delay: Int, duration: Int) {
        // Alpha is reset to fully transparent first, so the fade always starts from invisible,
        // even after an unfinished fade-out.
        alpha = 0f
        animate().alpha(1f).setDuration(duration.toLong()).setStartDelay(delay.toLong()).start()
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        // This starts from fully opaque for the same reason, whatever alpha a fade-in left behind.
        alpha = 1f
        animate().alpha(0f).setDuration(duration.toLong()).setStartDelay(delay.toLong()).start()
    }
}
