// updateChangedFlags is internal to the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Recomposes the boost error; mode 0 uses the default shelf, other modes variant A.
class BoostErrorRecompose(
  val error: PontaState.Boost.Error,
  val onAction: (PontaState.Boost.Error) -> Unit,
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
      // is what reaches BoostError through updateChangedFlags.
      0 -> BoostError(error, onAction, modifier, composer, updateChangedFlags(changedFlags or 1))
      else -> BoostErrorVariantA(error, onAction, modifier, composer, updateChangedFlags(changedFlags or 1))
    }
  }
}
