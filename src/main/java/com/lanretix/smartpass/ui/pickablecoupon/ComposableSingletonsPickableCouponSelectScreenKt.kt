/*
 * Holds one composable lambda with a LazyItemScope receiver, so a lazy list can use it as an item
 * that renders couponNotes.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("detekt.PackageName")
internal object ComposableSingletonsPickableCouponSelectScreenKt {
  /**
   * The padding calls stack: first 12 dp on top, then 16 dp on the left and right.
   */
  val `lambda$-1525158678`: @Composable LazyItemScope.() -> Unit =
      {
        couponNotes(
          modifier = Modifier
            .padding(top = 12.dp)
            .padding(horizontal = 16.dp),
        )
      }

}
