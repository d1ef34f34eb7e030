@file:JvmName("CommonExtKt")

package com.normetor.player.playback.internal.common.extension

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
fun setViewVisibleWithAlpha(view: View, visible: Boolean) {
    view.animate().cancel()
    if (visible) {
        if (view.visibility != View.VISIBLE) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
        view.animate().alpha(1f).setDuration(FADE_DURATION_MS).start()
    } else if (view.visibility == View.VISIBLE) {
        view.animate().alpha(0f).setDuration(FADE_DURATION_MS)
            .withEndAction { view.visibility = View.GONE }
            .start()
    }
}

/**
 * Shows the view, or hides it without keeping its space, at once (no fade).
 */
fun setViewVisible(view: View, visible: Boolean) {
    view.setVisible(visible)
}

/**
 * Shows the check mark of a selected row; an unselected row keeps the mark's space.
 */
fun View.updateCheckVisibility(isChecked: Boolean) {
    visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
}
