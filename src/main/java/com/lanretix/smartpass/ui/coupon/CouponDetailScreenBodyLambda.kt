package com.lanretix.smartpass.ui.coupon

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

@Composable
private fun CouponDetailScreenBody(
    uiState: TabCouponDetailViewModel.UiState,
    viewModel: TabCouponDetailViewModel,
    innerPadding: PaddingValues
) {
    // Initial shares the loading indicator with Loading until a result arrives.
    when (uiState) {
        is TabCouponDetailViewModel.UiState.Initial,
        is TabCouponDetailViewModel.UiState.Loading -> {
            LoadingIndicator()
        }
        is TabCouponDetailViewModel.UiState.Error -> {
            ErrorScreen(onRetry = { viewModel.retryLoad() })
        }
        is TabCouponDetailViewModel.UiState.Success -> {
            // A Success without detail falls back to the error screen, so retry stays reachable.
            uiState.detail?.let { detail ->
                CouponDetailContent(
                    viewModel = viewModel,
                    uiState = uiState,
                    detail = detail,
                )
            } ?: ErrorScreen(onRetry = { viewModel.retryLoad() })
        }
    }
}
