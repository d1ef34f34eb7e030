/*
 * Wraps a Boost click as a function object. When throttled, invoke hands ClickThrottle an
 * unthrottled copy, and that copy calls callback with the boost directly.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

class BoostClickAction(
    private val callback: (PontaState.Boost) -> Unit,
    private val boost: PontaState.Boost,
    private val throttled: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (throttled) {
            // Route the click through the throttle before reporting it
            ClickThrottle.throttleClick(BoostClickAction(callback, boost, false))
        } else {
            callback(boost)
        }
    }
}
