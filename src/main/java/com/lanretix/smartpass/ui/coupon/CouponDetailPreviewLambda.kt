package com.lanretix.smartpass.ui.coupon

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun CouponDetailPreview() {
    // Renders the detail screen with no coupon id, inside the theme.
    SmartPassJetpackTheme {
        // The view model is left to its default.
        CouponDetailScreen(couponId = null, isPreview = false)
    }
}
