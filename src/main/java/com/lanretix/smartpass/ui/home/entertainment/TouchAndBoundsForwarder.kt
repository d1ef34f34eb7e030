package com.lanretix.smartpass.ui.home.entertainment

import android.view.MotionEvent
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

/**
 * Kind 0 passes touch events to [handler] and reports them as consumed.
 * Any other kind passes the root bounds of the laid-out content to [handler].
 */
class TouchAndBoundsForwarder(
    val handler: (Any) -> Unit,
    val kind: Int
) : (Any) -> Any {
    /**
     * Kind 0 requires a MotionEvent and any other kind a LayoutCoordinates; a mismatched argument
     * throws ClassCastException.
     */
    override fun invoke(arg: Any): Any {
        return when (kind) {
            0 -> {
                handler(arg as MotionEvent)
                // Returning true marks the touch as consumed.
                true
            }
            else -> {
                handler((arg as LayoutCoordinates).boundsInRoot())
                Unit
            }
        }
    }
}
