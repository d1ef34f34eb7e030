/*
 * Holds a fixed composable that shows the coupon panel with a no-op click and a count of one.
 */
package com.lanretix.smartpass.ui.home.weekly

import androidx.compose.runtime.Composable

val multipleCouponPanelLambda: @Composable () -> Unit = {
    multipleCouponPanel(
        onClick = {},
        selectedCount = 1
    )
}
