/*
 * Adapts a callback to a no-argument function whose invoke depends on an integer kind. Nine kinds
 * pass ClickThrottle a new wrapper around the same callback. That wrapper's kind has no branch of
 * its own, and any such kind runs the callback at once.
 */
package com.lanretix.pass.launcher.dialog

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

// Throttled kinds hand the callback to ClickThrottle through a plain-invoking kind.
class ClickActionLambda(
    private val callback: () -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Example: kind 4 hands ClickThrottle a wrapper of kind 9. When that wrapper is
            // invoked, 9 falls to else and runs callback, so the callback is never wrapped twice.
            4 -> ClickThrottle.throttleClick(ClickActionLambda(callback, 9))
            5 -> ClickThrottle.throttleClick(ClickActionLambda(callback, 7))
            6 -> ClickThrottle.throttleClick(ClickActionLambda(callback, 8))
            10 -> ClickThrottle.throttleClick(ClickActionLambda(callback, 11))
            12 -> ClickThrottle.throttleClick(ClickActionLambda(callback, 13))
            15 -> ClickThrottle.throttleClick(ClickActionLambda(callback, 16))
            17 -> ClickThrottle.throttleClick(ClickActionLambda(callback, 18))
            22 -> ClickThrottle.throttleClick(ClickActionLambda(callback, 20))
            23 -> ClickThrottle.throttleClick(ClickActionLambda(callback, 24))
            else -> callback()
        }
    }
}
