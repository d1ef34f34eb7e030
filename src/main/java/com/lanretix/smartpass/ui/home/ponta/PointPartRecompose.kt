// updateChangedFlags is internal to the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Recomposes one part of the point display; modes 0 to 4 use the default shelf,
// the other modes variant A.
class PointPartRecompose(
  val point: PontaState.Point,
  val changedFlags: Int,
  val mode: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * The incoming changed value is not used; each branch sets bit 1 on the stored changedFlags,
   * passes it through updateChangedFlags, and calls the composable that mode selects.
   */
  override fun invoke(composer: Composer, changed: Int) {
    // Numbering is not parallel between shelves: header is 0 but 6 in variant A, and body is 1 but
    // 5 in variant A.
    when (mode) {
      0 -> PointHeader(point, composer, updateChangedFlags(changedFlags or 1))
      1 -> PointBody(point, composer, updateChangedFlags(changedFlags or 1))
      2 -> PointCaption(point, composer, updateChangedFlags(changedFlags or 1))
      3 -> PointStatus(point, composer, updateChangedFlags(changedFlags or 1))
      4 -> PointBadge(point, composer, updateChangedFlags(changedFlags or 1))
      // Modes 5 to 8 pick variant A parts; every other value, negatives included, falls to
      // PointStatusVariantA.
      5 -> PointBodyVariantA(point, composer, updateChangedFlags(changedFlags or 1))
      6 -> PointHeaderVariantA(point, composer, updateChangedFlags(changedFlags or 1))
      7 -> PointCaptionVariantA(point, composer, updateChangedFlags(changedFlags or 1))
      8 -> PointBadgeVariantA(point, composer, updateChangedFlags(changedFlags or 1))
      else -> PointStatusVariantA(point, composer, updateChangedFlags(changedFlags or 1))
    }
  }
}
