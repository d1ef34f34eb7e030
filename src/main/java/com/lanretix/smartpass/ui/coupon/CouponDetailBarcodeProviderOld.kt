/*
 * Feeds Compose previews of the coupon detail barcode screen with five fixed cases, each pairing a
 * Success screen state with a card UI state. Every case reuses the shared defaultStatus and
 * defaultBarcode and changes only the flags, bubble settings or card state it shows.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

/**
 * Cases in order: default bubble with card Loaded(2500); alert shown with a bubble set to visible
 * = false that still carries a custom message, card Loading; alert with the default bubble; alert
 * with a replaced bubble message; snackbar shown. The last three use the Initial card state.
 */
private class CouponDetailBarcodeProviderOld : CollectionPreviewParameterProvider<Pair<TabCouponDetailViewModel.UiState, TabCouponDetailViewModel.PontaCardUiState>>(
    listOf(
        Pair(
            TabCouponDetailViewModel.UiState.Success(
                status = defaultStatus,
                barcode = defaultBarcode,
                bubble = TabCouponDetailViewModel.BarcodeBubble()
            ), TabCouponDetailViewModel.PontaCardUiState.Loaded(2500)
        ),
        Pair(
            TabCouponDetailViewModel.UiState.Success(
                status = defaultStatus.copy(isAlertVisible = true),
                barcode = defaultBarcode,
                bubble = TabCouponDetailViewModel.BarcodeBubble(visible = false, alertMessage = "吹き出し無効なので表示しない")
            ), TabCouponDetailViewModel.PontaCardUiState.Loading
        ),
        Pair(
            TabCouponDetailViewModel.UiState.Success(
                status = defaultStatus.copy(isAlertVisible = true),
                barcode = defaultBarcode,
                bubble = TabCouponDetailViewModel.BarcodeBubble()
            ), TabCouponDetailViewModel.PontaCardUiState.Initial
        ),
        Pair(
            TabCouponDetailViewModel.UiState.Success(
                status = defaultStatus.copy(isAlertVisible = true),
                barcode = defaultBarcode,
                bubble = TabCouponDetailViewModel.BarcodeBubble(alertMessage = "吹き出し文言差し替え")
            ), TabCouponDetailViewModel.PontaCardUiState.Initial
        ),
        Pair(
            TabCouponDetailViewModel.UiState.Success(
            status = defaultStatus.copy(isSnackbarVisible = true),
            barcode = defaultBarcode,
            bubble = TabCouponDetailViewModel.BarcodeBubble()), TabCouponDetailViewModel.PontaCardUiState.Initial
        ),
    )
)
