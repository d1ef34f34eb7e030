package com.obbedex.bvott.playback.ui.mobile.control.panel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.abs

/**
 * Reads and sets the state of the recommendation sheet that a control panel sits over.
 */
interface BehaviorCallback {
    val behaviorState: Int

    fun setBehaviorState(state: Int)
}

/**
 * The control panel's behavior in its CoordinatorLayout: a vertical swipe on the panel opens
 * (upwards) or closes (downwards) the recommendation sheet through [sheetBehaviorCallback].
 */
class CustomBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<V>(context, attrs) {

    var sheetBehaviorCallback: BehaviorCallback? = null

    private val swipeThreshold = SWIPE_THRESHOLD_DP * context.resources.displayMetrics.density
    private var downY = 0f

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        val callback = sheetBehaviorCallback ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_UP -> {
                val dy = ev.y - downY
                if (abs(dy) >= swipeThreshold) {
                    val state = if (dy < 0) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
                    if (callback.behaviorState != state) {
                        callback.setBehaviorState(state)
                    }
                }
            }
        }
        return false
    }

    private companion object {
        const val SWIPE_THRESHOLD_DP = 48
    }
}
