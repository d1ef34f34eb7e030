/*
 * Forwards each MotionEvent unchanged to the ad web view's handleTouchEvent, as a function value.
 */
package com.lanretix.pass.launcher.activity

import android.view.MotionEvent
import com.lanretix.smartpass.ui.home.entertainment.HomeAdWebView

class HomeAdTouchHandler(private val target: HomeAdWebView) : (MotionEvent) -> Unit {
    override fun invoke(motionEvent: MotionEvent) {
        return target.handleTouchEvent(motionEvent)
    }
}
