// updateChangedFlags is internal to the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Recomposes the point balance row; mode 0 uses the default shelf, other modes variant A.
class PointBalanceRowRecompose(
  val point: PontaState.Point,
  val count: Int,
  val enabled: Boolean,
  val onClickPoint: (PontaState.Point) -> Unit,
  val changedFlags: Int,
  val mode: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    // Only mode picks the row. The changed argument plays no part.
    when (mode) {
      0 -> {
        // Flags come from the captured changedFlags with the lowest bit set, not from changed.
        // Both branches compute them the same way.
        val updateChangedFlags = updateChangedFlags(changedFlags or 1)
        PointBalanceRow(point, count, enabled, onClickPoint, composer, updateChangedFlags)
      }
      else -> {
        val updateChangedFlags = updateChangedFlags(changedFlags or 1)
        PointBalanceRowVariantA(point, count, enabled, onClickPoint, composer, updateChangedFlags)
      }
    }
  }
}
