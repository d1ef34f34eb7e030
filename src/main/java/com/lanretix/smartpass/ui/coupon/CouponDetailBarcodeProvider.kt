/*
 * Gives the same three preview pairs as CouponDetailBarcodeOldProvider, but each Success state is
 * built on sampleCard, which is declared in CouponDetailBarcodeScreen.kt.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

/**
 * Each pair holds the detail state first and the Ponta state second. Loaded sets only point, which
 * is 2499 in the second case and 2500 in the third. Every other Loaded field keeps its null or
 * false default.
 */
private class CouponDetailBarcodeProvider : CollectionPreviewParameterProvider<Pair<TabCouponDetailViewModel.UiState, CouponBarcodePontaCardUiState>>(
    listOf(
        Pair(
            TabCouponDetailViewModel.UiState.Success(
                couponBarcodeCard = sampleCard,
                lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty,
            ),
            CouponBarcodePontaCardUiState.Loading,
        ),
        Pair(
            TabCouponDetailViewModel.UiState.Success(
                couponBarcodeCard = sampleCard,
                lwBarcodeUsedMessage = LwBarcodeUsedMessage.DefaultText,
            ),
            CouponBarcodePontaCardUiState.Loaded(
                point = 2499L,
            ),
        ),
        Pair(
            TabCouponDetailViewModel.UiState.Success(
                couponBarcodeCard = sampleCard,
                lwBarcodeUsedMessage = LwBarcodeUsedMessage.CustomText("クーポン使用後、自動で使用済みになります。※反映には数時間かかる場合があります。"),
            ),
            CouponBarcodePontaCardUiState.Loaded(
                point = 2500L,
            ),
        )
    )
)
