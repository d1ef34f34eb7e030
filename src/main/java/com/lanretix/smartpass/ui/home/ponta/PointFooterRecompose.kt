// updateChangedFlags is internal to the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Recomposes the point footer; mode 0 uses the default shelf, other modes variant A.
class PointFooterRecompose(
  val point: PontaState.Point,
  val onClickPoint: (PontaState.Point) -> Unit,
  val changedFlags: Int,
  val mode: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(
    composer: Composer,
    changed: Int,
  ) {
    when (mode) {
      // The changed argument is unused. Flags are the captured changedFlags with the lowest bit
      // set, passed through updateChangedFlags.
      0 -> PointFooter(point, onClickPoint, composer, updateChangedFlags(changedFlags or 1))
      else -> PointFooterVariantA(point, onClickPoint, composer, updateChangedFlags(changedFlags or 1))
    }
  }
}
