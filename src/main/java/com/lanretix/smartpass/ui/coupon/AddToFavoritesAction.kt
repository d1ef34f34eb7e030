/*
 * Asks the favorites repository to add the coupon and folds the outcome into the view model's
 * shared UI state. On success the current Success state's status gets favorite set to true. On
 * error a dialog type is chosen from the exception and stored on that state. The state is read
 * only after the suspending call returns, and it is rewritten only if it is then a Success state,
 * so Loading or other states are left untouched.
 */
package com.lanretix.smartpass.ui.coupon

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException

internal class AddToFavoritesAction(private val viewModel: TabCouponDetailViewModel, private val couponId: Long) {
    suspend operator fun invoke() {
        when (val result = viewModel.favoriteRepository.addFavorite(couponId)) {
            is ApiResult.Success -> {
                val state = viewModel.mutableUiState.value
                if (state is TabCouponDetailViewModel.UiState.Success) {
                    val currentStatus = state.status
                    // A Success state without a loaded status is kept as it is, so there is no
                    // status for the flag to be set on.
                    if (currentStatus != null) {
                        viewModel.mutableUiState.value = state.copy(
                            status = currentStatus.copy(favorite = true)
                        )
                    }
                }
            }
            is ApiResult.Error -> {
                // HTTP 413 means the favorites limit has been reached
                val dialogType = when (val exception = result.exception) {
                    is SmartpassApiException.InvalidStatus -> {
                        // Any other InvalidStatus code, and any other exception type, falls back
                        // to the generic failure dialog.
                        if (exception.code == 413) {
                            TabCouponDetailViewModel.UiState.Success.DialogType.UPDATE_FAVORITE_OVER_LIMIT
                        } else {
                            TabCouponDetailViewModel.UiState.Success.DialogType.UPDATE_FAVORITE_FAILED
                        }
                    }
                    else -> TabCouponDetailViewModel.UiState.Success.DialogType.UPDATE_FAVORITE_FAILED
                }
                val state = viewModel.mutableUiState.value
                if (state is TabCouponDetailViewModel.UiState.Success) {
                    viewModel.mutableUiState.value = state.copy(
                        dialogType = dialogType
                    )
                }
            }
        }
    }
}
