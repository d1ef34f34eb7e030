package com.obbedex.bvott.playback.ui.mobile.core.common

import android.view.MotionEvent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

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

/**
 * The name of a BottomSheetBehavior state for logs, e.g. STATE_EXPANDED gives "expanded".
 */
fun Int.stateName(): String = when (this) {
    BottomSheetBehavior.STATE_DRAGGING -> "dragging"
    BottomSheetBehavior.STATE_SETTLING -> "settling"
    BottomSheetBehavior.STATE_EXPANDED -> "expanded"
    BottomSheetBehavior.STATE_COLLAPSED -> "collapsed"
    BottomSheetBehavior.STATE_HIDDEN -> "hidden"
    BottomSheetBehavior.STATE_HALF_EXPANDED -> "half expanded"
    else -> "unknown($this)"
}

/**
 * Whether the touch [ev], given in [parent]'s coordinates, falls inside this view while it is
 * shown.
 */
fun View.isTouchInside(parent: View, ev: MotionEvent): Boolean {
    if (!isShown) return false
    val location = IntArray(2)
    val parentLocation = IntArray(2)
    getLocationOnScreen(location)
    parent.getLocationOnScreen(parentLocation)
    val x = ev.x + parentLocation[0]
    val y = ev.y + parentLocation[1]
    return x >= location[0] && x < location[0] + width && y >= location[1] && y < location[1] + height
}
