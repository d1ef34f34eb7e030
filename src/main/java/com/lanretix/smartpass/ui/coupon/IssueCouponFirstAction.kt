/*
 * Issues a coupon for the first time, then activates it and moves the screen to the barcode view
 * when a barcode card can be built. The UI state is Loading for the whole run, so every result
 * state is built from the successState passed in, not from the current state. The addFavorite
 * result is discarded. activateCoupon runs whether or not the issue call succeeded, and its status
 * feeds both the Status and the barcode card lookup.
 */
package com.lanretix.smartpass.ui.coupon

import com.lanretix.smartpass.api.ApiResult

internal class IssueCouponFirstAction(private val viewModel: TabCouponDetailViewModel, private val couponId: Long, private val successState: TabCouponDetailViewModel.UiState.Success) {
    suspend operator fun invoke() {
        viewModel.mutableUiState.value = TabCouponDetailViewModel.UiState.Loading
        val issueResult = viewModel.couponRepository.issueCouponFirst(couponId)
        // The coupon is added to favorites only when the first call succeeded; errors are ignored
        if (issueResult is ApiResult.Success) {
            viewModel.favoriteRepository.addFavorite(couponId)
        }

        when (val result = viewModel.couponRepository.activateCoupon(couponId)) {
            is ApiResult.Success -> {
                val couponStatus = result.data
                val status = TabCouponDetailViewModel.Status(
                    favorite = couponStatus.favorited,
                    lwBarcodeUsed = couponStatus.lwBarcodeUsed,
                    hasStock = couponStatus.hasStock
                )
                val couponBarcodeCard = viewModel.getCouponBarcodeCard(couponStatus)
                // With no card there is no barcode to show, so the screen type is not changed and
                // the ISSUE_COUPON_FAILED dialog is raised, though the fresh status is still
                // stored.
                if (couponBarcodeCard == null) {
                    viewModel.mutableUiState.value = successState.copy(
                        status = status,
                        dialogType = TabCouponDetailViewModel.UiState.Success.DialogType.ISSUE_COUPON_FAILED
                    )
                } else {
                    viewModel.mutableUiState.value = successState.copy(
                        status = status,
                        couponBarcodeCard = couponBarcodeCard
                    )
                    // The screen switches only after the state holds the card, and the barcode
                    // screen view is then tracked with a null argument.
                    viewModel.mutableScreenType.value = TabCouponDetailViewModel.ScreenType.COUPON_DETAIL_BARCODE
                    viewModel.trackScreenView(null)
                }
            }
            is ApiResult.Error -> {
                // The invalid-status code from the exception is passed as apiName to the error
                // state; no load start time is recorded here.
                val errorCode = viewModel.getInvalidStatusCode(result.exception)
                viewModel.updateErrorUiState(errorLoadStartTime = null, apiName = errorCode)
            }
        }
    }
}
