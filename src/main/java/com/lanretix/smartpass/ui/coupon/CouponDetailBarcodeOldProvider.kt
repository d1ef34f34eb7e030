/*
 * Feeds previews with pairs. The first element is a coupon detail Success state built on
 * PreviewCard, and the second is a Ponta card state.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

/**
 * Across the three cases, the message goes from Empty to DefaultText to CustomText. The Ponta
 * state goes from Loading, to Loaded with 2499 points, to Loaded with 2500.
 */
private class CouponDetailBarcodeOldProvider : CollectionPreviewParameterProvider<Pair<TabCouponDetailViewModel.UiState, CouponBarcodePontaCardUiState>>(
    listOf(
        Pair(
            TabCouponDetailViewModel.UiState.Success(
                couponBarcodeCard = PreviewCard,
                lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty,
            ),
            CouponBarcodePontaCardUiState.Loading,
        ),
        Pair(
            TabCouponDetailViewModel.UiState.Success(
                couponBarcodeCard = PreviewCard,
                lwBarcodeUsedMessage = LwBarcodeUsedMessage.DefaultText,
            ),
            CouponBarcodePontaCardUiState.Loaded(
                point = 2499L,
            ),
        ),
        Pair(
            TabCouponDetailViewModel.UiState.Success(
                couponBarcodeCard = PreviewCard,
                lwBarcodeUsedMessage = LwBarcodeUsedMessage.CustomText("クーポン使用後、自動で使用済みになります。※反映には数時間かかる場合があります。"),
            ),
            CouponBarcodePontaCardUiState.Loaded(
                point = 2500L,
            ),
        )
    )
)
