/*
 * Lets a caller choose by kind whether a click passes through ClickThrottle before onClick runs.
 */
package com.lanretix.smartpass.ui.coupon

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

// Kinds 1, 3 and 5 route the click through ClickThrottle; the other kinds run the callback directly.
class ThrottledClickCallback(
    val onClick: () -> Unit,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                onClick()
            }

            1 -> {
                // Each throttled kind hands over a copy with the next even kind, which calls
                // onClick directly, so the throttle never wraps the click twice.
                ClickThrottle.throttleClick(ThrottledClickCallback(onClick, 2))
            }

            2 -> {
                onClick()
            }

            3 -> {
                ClickThrottle.throttleClick(ThrottledClickCallback(onClick, 4))
            }

            4 -> {
                onClick()
            }

            5 -> {
                ClickThrottle.throttleClick(ThrottledClickCallback(onClick, 6))
            }

            else -> {
                // Kinds above 6 or below 0 land here and run the click unthrottled.
                onClick()
            }
        }
    }
}
