package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

// Modes 0, 1, 4 and 5 pass the click through the throttle as mode 2, 3, 6 or 7;
// the other modes open the point.
class PointClickAction(
  val onClickPoint: (PontaState.Point) -> Unit,
  val point: PontaState.Point,
  val mode: Int,
) : Function0<Unit> {
  override fun invoke() {
    when (mode) {
      // Each throttled copy gets a mode with no throttle case, so it calls onClickPoint directly
      // instead of going through the throttle again.
      0 -> ClickThrottle.throttleClick(PointClickAction(onClickPoint, point, 2))
      1 -> ClickThrottle.throttleClick(PointClickAction(onClickPoint, point, 3))
      4 -> ClickThrottle.throttleClick(PointClickAction(onClickPoint, point, 6))
      5 -> ClickThrottle.throttleClick(PointClickAction(onClickPoint, point, 7))
      else -> onClickPoint(point)
    }
  }
}
