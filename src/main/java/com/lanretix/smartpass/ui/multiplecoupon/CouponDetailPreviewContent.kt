/*
 * Preview that renders the coupon selection screen with no view model and an empty selection.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import androidx.compose.runtime.Composable

@Composable
private fun CouponDetailPreview() {
    MultipleCouponSelectionScreen(
        uiState = null!!,
        selectedWeeklyContents = emptySet()
    )
}
