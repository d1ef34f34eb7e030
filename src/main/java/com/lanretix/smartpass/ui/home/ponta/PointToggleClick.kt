package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.MutableState
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

// Modes 0 and 2 pass the click through the throttle as mode 1 or 3; the other modes
// toggle the expanded state when the row is expandable, else open the point.
class PointToggleClick(
  val expandable: Boolean,
  val onExpandedChange: (Boolean) -> Unit,
  val onClickPoint: (PontaState.Point) -> Unit,
  val point: PontaState.Point,
  val expanded: MutableState<Boolean>,
  val mode: Int,
) : () -> Unit {
  override fun invoke() {
    when (mode) {
      // The throttled copy carries mode 1, which falls to else, so the click runs once after the
      // throttle and is not wrapped again.
      0 -> ClickThrottle.throttleClick(PointToggleClick(expandable, onExpandedChange, onClickPoint, point, expanded, 1))
      2 -> ClickThrottle.throttleClick(PointToggleClick(expandable, onExpandedChange, onClickPoint, point, expanded, 3))
      else -> {
        if (expandable) {
          // Flip first, then read back, so onExpandedChange gets the new state.
          expanded.value = !expanded.value
          val value = expanded.value
          onExpandedChange(value)
        } else {
          onClickPoint(point)
        }
      }
    }
  }
}
