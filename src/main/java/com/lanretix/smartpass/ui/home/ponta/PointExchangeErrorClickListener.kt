/*
 * Wraps a point exchange click: modes 0, 2, 4 and 6 hand ClickThrottle.throttleClick a copy
 * carrying the next odd mode, while that copy, or any other mode, calls onClick with the stored
 * exchange.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

// Even modes pass the click through the throttle as the next mode; odd modes run it.
class PointExchangeErrorClickListener(val onClick: (PontaState.PointExchange) -> Unit,
                                      val pointExchange: PontaState.PointExchange,
                                      val mode: Int
):Function0<Unit> {
  override fun invoke() {
    // Example: mode 4 gives ClickThrottle a listener with mode 5, and invoking that one falls to
    // else and calls onClick.
    when (mode) {
      0 -> ClickThrottle.throttleClick(PointExchangeErrorClickListener(onClick, pointExchange, 1))
      2 -> ClickThrottle.throttleClick(PointExchangeErrorClickListener(onClick, pointExchange, 3))
      4 -> ClickThrottle.throttleClick(PointExchangeErrorClickListener(onClick, pointExchange, 5))
      6 -> ClickThrottle.throttleClick(PointExchangeErrorClickListener(onClick, pointExchange, 7))
      else -> onClick(pointExchange)
    }
  }
}
