package com.lanretix.smartpass.ui.coupon

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.ui.coupon.TabCouponDetailViewModel.UiState
import com.lanretix.smartpass.ui.coupon.TabCouponDetailViewModel.UiState.Error
import com.lanretix.smartpass.ui.coupon.TabCouponDetailViewModel.UiState.Initial
import com.lanretix.smartpass.ui.coupon.TabCouponDetailViewModel.UiState.Loading
import com.lanretix.smartpass.ui.coupon.TabCouponDetailViewModel.UiState.Success

/**
 * Each entry renders as its own preview, in this order: Initial, Loading, Error, then six Success
 * cases. The Success cases cover the base coupon, an out-of-period coupon with no stock and a
 * barcode, a barcode with lwBarcodeUsed false, out of period only, no stock only, and an
 * AuPayCoupon. Fields left out, such as the weekly coupon counts, take their constructor
 * defaults.
 */
internal class CouponDetailProvider : CollectionPreviewParameterProvider<UiState>(
    listOf(
        Initial,
        Loading,
        Error(isLoading = false),
        Success(
            detail = SampleDetail,
            status = SampleStatus,
            couponBarcodeCard = null,
            couponType = Success.CouponType.WeeklyCoupon,
            lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty,
            availableWeeklyCouponCount = 1,
        ),
        Success(
            detail = SampleDetail.copy(
                targetPeriod = SampleDetail.targetPeriod.copy(outsidePeriod = true),
            ),
            status = SampleStatus.copy(hasStock = false),
            couponBarcodeCard = SampleBarcodeCard,
            couponType = Success.CouponType.WeeklyCoupon,
            lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty,
            selectedWeeklyCouponCount = 2,

        ),
        Success(
            detail = SampleDetail,
            status = SampleStatus.copy(lwBarcodeUsed = false),
            couponBarcodeCard = SampleBarcodeCard.copy(),
            couponType = Success.CouponType.WeeklyCoupon,
            lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty,
        ),
        Success(
            detail = SampleDetail.copy(
                targetPeriod = SampleDetail.targetPeriod.copy(outsidePeriod = true),
            ),
            status = SampleStatus,
            couponBarcodeCard = null,
            couponType = Success.CouponType.WeeklyCoupon,
            lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty,
        ),
        Success(
            detail = SampleDetail,
            status = SampleStatus.copy(hasStock = false),
            couponBarcodeCard = null,
            couponType = Success.CouponType.WeeklyCoupon,
            lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty,
        ),
        Success(
            detail = SampleDetail,
            status = SampleStatus,
            couponBarcodeCard = null,
            couponType = Success.CouponType.AuPayCoupon,
            lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty,
        ),
    )
)
