package com.lanretix.smartpass.ui.coupon

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanretix.smartpass.ui.SmartpassTheme

@Preview
@Composable
private fun CouponDetailPreview() {
    // Renders the detail screen without a view model, inside the theme.
    SmartpassTheme {
        CouponDetailScreen(
            viewModel = null,
            uiState = TabCouponDetailViewModel.UiState.Loading,
            isMultipleCouponSelection = false,
        )
    }
}
