package com.lanretix.smartpass.ui.coupon

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

// Kind 0 throttles the au PAY click, kind 1 runs it; other kinds run the Ponta reload callback.
class AuPayClickWrapper(
    val onClick: () -> Unit,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The throttled copy uses kind 1, so it calls the action directly; onClick must be
                // a CouponDetailActionLambda or the cast throws.
                ClickThrottle.throttleClick(
                    AuPayClickWrapper(
                        onClick,
                        1
                    )
                )
            }

            1 -> {
                (onClick as CouponDetailActionLambda)()
            }

            else -> {
                (onClick as CouponDetailActionLambda)()
            }
        }
    }
}
