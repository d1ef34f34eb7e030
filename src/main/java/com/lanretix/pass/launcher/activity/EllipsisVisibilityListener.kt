/*
 * Shows or hides a "more" TextView depending on whether a TextView's text was cut off with an
 * ellipsis on its last line. As a global layout listener it re-checks after each layout pass, once
 * the TextView has a Layout to inspect.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.lanretix.android.smartpass.R

class EllipsisVisibilityListener(
    val textView: TextView,
    val rootView: ViewGroup,
    val kind: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Kind 0 drives R.id.detail_more and any other kind drives R.id.cast_more under rootView.
        when (kind) {
            0 -> {
                // Before the first layout the Layout is null, so the callback returns and waits
                // for a later pass.
                val layout = textView.layout ?: return
                val hasEllipsis = layout.getEllipsisCount(layout.lineCount - 1) > 0
                rootView.findViewById<TextView>(R.id.detail_more).visibility =
                    if (hasEllipsis) View.VISIBLE else View.GONE
            }
            else -> {
                val layout = textView.layout ?: return
                val hasEllipsis = layout.getEllipsisCount(layout.lineCount - 1) > 0
                rootView.findViewById<TextView>(R.id.cast_more).visibility =
                    if (hasEllipsis) View.VISIBLE else View.GONE
            }
        }
    }
}
