/*
 * Wraps an action so that modes 0, 2 and 4 pass it to ClickThrottle.throttleClick, while every
 * other mode runs it at once. Each throttled mode gives the throttle a new ThrottledAction with
 * the next higher, odd mode, so that when the throttle calls it, the action runs rather than being
 * throttled again.
 */
package com.lanretix.smartpass.ui.ai

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

// Even modes pass the action through the click throttle, odd modes run it.
class ThrottledAction(val action: () -> Unit, val mode: Int) : () -> Unit {
    override fun invoke() {
        val action = action
        when (mode) {
            0 -> {
                val action2 = action
                ClickThrottle.throttleClick(ThrottledAction(action2, 1))
            }
            1 -> action()
            2 -> {
                val action4 = action
                ClickThrottle.throttleClick(ThrottledAction(action4, 3))
            }
            3 -> action()
            4 -> {
                val action5 = action
                ClickThrottle.throttleClick(ThrottledAction(action5, 5))
            }
            5 -> {
                action()
            }
            else -> {
                // Even modes above 4 also come here and run the action without throttling.
                action()
            }
        }
    }
}
