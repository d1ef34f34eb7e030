package com.obbedex.bvott.playback.ui.mobile.core.common

import android.view.View

private const val FADE_DURATION_MS = 200L

/**
 * Shows the view, or hides it without keeping its space.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Fades the view in or out; a hidden view ends GONE.
 */
fun View.animateVisibility(visible: Boolean) {
    animate().cancel()
    if (visible) {
        if (visibility != View.VISIBLE) {
            alpha = 0f
            visibility = View.VISIBLE
        }
        animate().alpha(1f).setDuration(FADE_DURATION_MS).start()
    } else if (visibility == View.VISIBLE) {
        animate().alpha(0f).setDuration(FADE_DURATION_MS)
            .withEndAction { visibility = View.GONE }
            .start()
    }
}
