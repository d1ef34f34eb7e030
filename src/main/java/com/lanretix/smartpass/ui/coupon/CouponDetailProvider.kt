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
 * AuPayCoupon. Fields left out, such as usedCount or remainingCount, take their constructor
 * defaults.
 */
internal class CouponDetailProvider : CollectionPreviewParameterProvider<UiState>(
    listOf(
        Initial,
        Loading,
        Error(reloadError = false),
        Success(
            detail = SampleDetail,
            status = SampleStatus,
            couponBarcodeCard = null,
            couponType = Success.CouponType.WeeklyCoupon,
            lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty,
            remainingCount = 1,
        ),
        Success(
            detail = SampleDetail.copyWithTargetPeriod(
                targetPeriod = SampleDetail.targetPeriod.markAsOutsidePeriod(),
            ),
            status = SampleStatus.copy(hasStock = false),
            couponBarcodeCard = SampleBarcodeCard,
            couponType = Success.CouponType.WeeklyCoupon,
            lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty,
            usedCount = 2,

        ),
        Success(
            detail = SampleDetail,
            status = SampleStatus.copy(lwBarcodeUsed = false),
            couponBarcodeCard = SampleBarcodeCard.copy(),
            couponType = Success.CouponType.WeeklyCoupon,
            lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty,
        ),
        Success(
            detail = SampleDetail.copyWithTargetPeriod(
                targetPeriod = SampleDetail.targetPeriod.markAsOutsidePeriod(),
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
