/*
 * Bundles a successful barcode screen state, a Ponta card state and an optional dialog state into
 * one value.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import com.lanretix.smartpass.ui.coupon.CouponBarcodePontaCardUiState

internal data class PreviewStates(
    val uiState: MultipleCouponBarcodeViewModel.UiState.Success,
    val pontaCardUiState: CouponBarcodePontaCardUiState,
    val dialogState: MultipleCouponBarcodeViewModel.DialogState?,
)
