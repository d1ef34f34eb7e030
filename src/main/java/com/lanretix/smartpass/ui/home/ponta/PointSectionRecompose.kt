// updateChangedFlags is internal to the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Recomposes the point section; mode 0 uses the default shelf, other modes variant A.
class PointSectionRecompose(
  val point: PontaState.Point,
  val onPointClick: (PontaState.Point) -> Unit,
  val onSecondaryClick: (PontaState.Point) -> Unit,
  val changedFlags: Int,
  val mode: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(
    composer: Composer,
    changed: Int,
  ) {
    when (mode) {
      // The changed argument is unused. Flags come from the captured changedFlags with the lowest
      // bit set, then pass through updateChangedFlags.
      0 -> PointSection(point, onPointClick, onSecondaryClick, composer, updateChangedFlags(changedFlags or 1))
      else -> PointSectionVariantA(point, onPointClick, onSecondaryClick, composer, updateChangedFlags(changedFlags or 1))
    }
  }
}
