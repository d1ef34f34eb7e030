/*
 * Handles a tap on a course selection item by passing item.course to onClick. Kinds 2 to 5 hand a
 * copy of this action with kind 1, 0, 6 or 7 to ClickThrottle. Those copies, like kinds 0 and 1
 * called directly, call onClick, and any unlisted kind also calls it directly.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

/**
 * コース選択項目のクリック処理。
 * kind 2〜5 はクリック間引きを経由して、項目のコースをコールバックに渡す。
 */
class PickableCouponItemClickAction(
    val onClick: Function1<Any?, Unit>,
    val item: PickableCouponSelectViewModel.UiState.Item,
    val kind: Int
) : Function0<Unit> {
    override fun invoke(): Unit {
        return when (kind) {
            0 -> {
                onClick.invoke(item.course)
                Unit
            }

            1 -> {
                onClick.invoke(item.course)
                Unit
            }

            2 -> {
                // The copy's kind never falls in 2 to 5, so the throttled call reaches onClick
                // instead of being throttled again.
                ClickThrottle.throttleClick(PickableCouponItemClickAction(onClick, item, 1))
                Unit
            }

            3 -> {
                ClickThrottle.throttleClick(PickableCouponItemClickAction(onClick, item, 0))
                Unit
            }

            4 -> {
                ClickThrottle.throttleClick(PickableCouponItemClickAction(onClick, item, 6))
                Unit
            }

            5 -> {
                ClickThrottle.throttleClick(PickableCouponItemClickAction(onClick, item, 7))
                Unit
            }

            else -> {
                onClick.invoke(item.course)
                Unit
            }
        }
    }
}
