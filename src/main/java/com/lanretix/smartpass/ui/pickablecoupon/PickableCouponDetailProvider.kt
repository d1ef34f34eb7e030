/*
 * Supplies fixed screen states to Compose previews through the collection provider, producing one
 * preview per listed state; every state shares the same sample coupon groups, description and
 * empty icon URL, so only progress and used-coupon status vary between them.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponDetailViewModel.UiState

/**
 * The three states run from idle with used coupons still loading, to progress shown while loading,
 * to progress shown with the used-coupon set loaded as the single id "2".
 */
private class PickableCouponDetailProvider : CollectionPreviewParameterProvider<UiState>(
    listOf(
        UiState(
            showProgress = false,
            couponGroups = sampleCouponGroups,
            iconImageUrl = emptyImageUrl,
            description = sampleDescription,
            usedCoupon = UiState.UsedCoupon.Loading,
        ),
        UiState(
            showProgress = true,
            couponGroups = sampleCouponGroups,
            iconImageUrl = emptyImageUrl,
            description = sampleDescription,
            usedCoupon = UiState.UsedCoupon.Loading,
        ),
        UiState(
            showProgress = true,
            couponGroups = sampleCouponGroups,
            iconImageUrl = emptyImageUrl,
            description = sampleDescription,
            usedCoupon = UiState.UsedCoupon.Loaded(ids = setOf("2")),
        ),
    ),
)
