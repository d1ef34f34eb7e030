/*
 * Asks the favorites repository to remove the coupon and mirrors the result into the shared UI
 * state. Success sets favorite to false on the current status. Any error sets the
 * UPDATE_FAVORITE_FAILED dialog, with no special case by status code. Both branches change the
 * state only while it is a Success state, and the flag is cleared only when a status exists.
 */
package com.lanretix.smartpass.ui.coupon

import com.lanretix.smartpass.api.ApiResult

internal class RemoveFromFavoritesAction(private val viewModel: TabCouponDetailViewModel, private val couponId: Long) {
    suspend operator fun invoke() {
        when (val result = viewModel.favoriteRepository.removeFavorite(couponId)) {
            is ApiResult.Success -> {
                val state = viewModel.mutableUiState.value
                if (state is TabCouponDetailViewModel.UiState.Success) {
                    val currentStatus = state.status
                    if (currentStatus != null) {
                        viewModel.mutableUiState.value = state.copy(
                            status = currentStatus.copy(favorite = false)
                        )
                    }
                }
            }
            is ApiResult.Error -> {
                val state = viewModel.mutableUiState.value
                if (state is TabCouponDetailViewModel.UiState.Success) {
                    viewModel.mutableUiState.value = state.copy(
                        dialogType = TabCouponDetailViewModel.UiState.Success.DialogType.UPDATE_FAVORITE_FAILED
                    )
                }
            }
        }
    }
}
