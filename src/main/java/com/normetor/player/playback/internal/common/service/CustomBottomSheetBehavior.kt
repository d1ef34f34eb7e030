/*
 * A CoordinatorLayout behavior whose onInterceptTouchEvent always returns false, so it never
 * claims its child's touches.
 */
package com.normetor.player.playback.internal.common.service

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

class CustomBottomSheetBehavior<V : View> : CoordinatorLayout.Behavior<V> {
    constructor() : super()
    /**
     * This constructor lets the behavior be declared from layout XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent
    ): Boolean = false

}
