// updateChangedFlags is internal to the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Recomposes the barcode card; mode 0 uses the default shelf, other modes variant A.
class BarcodeRecompose(
  val barcode: PontaState.Barcode,
  val onEvent: (PontaState.Barcode) -> Unit,
  val modifier: Modifier,
  val changedFlags: Int,
  val mode: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(
    composer: Composer,
    changed: Int,
  ) {
    when (mode) {
      // The changed argument is ignored. The stored changedFlags, with its lowest bit forced on,
      // is what reaches the card through updateChangedFlags.
      0 -> BarcodeCard(barcode, onEvent, modifier, composer, updateChangedFlags(changedFlags or 1))
      else -> BarcodeCardVariantA(barcode, onEvent, modifier, composer, updateChangedFlags(changedFlags or 1))
    }
  }
}
