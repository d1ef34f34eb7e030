/*
 * Holds two composable lambdas: one shows the out-of-stock dialog alone, and the other wraps that
 * same lambda in AlertDialogContent.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.component.AlertDialogContent

@Suppress("detekt.PackageName")
internal object ComposableSingletonsPickableCouponOutOfStockDialogKt {
  val `lambda$-920807283` =
    @Composable
    {
      PickableCouponOutOfStockDialog()
    }

  val `lambda$-874435246` =
    @Composable
    {
      // The dismiss handler is empty, so a dismiss request here does nothing.
      AlertDialogContent(
        onDismissRequest = {},
        content =
          ComposableSingletonsPickableCouponOutOfStockDialogKt.`lambda$-920807283`,
      )
    }
}
