/*
 * Picks what the coupon detail body shows from the UI state: a loading indicator while initial or
 * loading, an error screen whose reload goes through CouponDetailActionLambda, or the detail
 * content on success.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

@Composable
internal fun CouponDetailScreenBody(
    uiState: TabCouponDetailViewModel.UiState,
    viewModel: TabCouponDetailViewModel?,
    innerPadding: PaddingValues,
    isMultipleCouponSelection: Boolean,
) {
    when (uiState) {
        is TabCouponDetailViewModel.UiState.Initial,
        is TabCouponDetailViewModel.UiState.Loading -> {
            LoadingIndicator()
        }
        is TabCouponDetailViewModel.UiState.Error -> {
            // The view model passed to the action may be null, as the preview does.
            ErrorScreen(onClickReload = { CouponDetailActionLambda(viewModel, 5).invoke() })
        }
        is TabCouponDetailViewModel.UiState.Success -> {
            // A success state without detail falls back to the same reload error screen as Error.
            uiState.detail?.let { detail ->
                CouponDetailContent(
                    viewModel = viewModel,
                    uiState = uiState,
                    detail = detail,
                    isMultipleCouponSelection = isMultipleCouponSelection,
                    innerPadding = innerPadding,
                )
            } ?: ErrorScreen(onClickReload = { CouponDetailActionLambda(viewModel, 5).invoke() })
        }
    }
}
