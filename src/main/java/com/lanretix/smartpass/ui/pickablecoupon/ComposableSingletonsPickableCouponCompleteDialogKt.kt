/*
 * Holds one stored composable lambda that shows PickableCouponCompleteDialog, passing it null.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.runtime.Composable

@Suppress("detekt.PackageName")
internal object ComposableSingletonsPickableCouponCompleteDialogKt {
  val `lambda$100864335` =
    @Composable
    {
      PickableCouponCompleteDialog(null)
    }
}
