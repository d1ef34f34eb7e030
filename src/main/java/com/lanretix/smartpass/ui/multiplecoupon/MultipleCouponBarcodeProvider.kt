/*
 * Supplies three fixed sets of inputs for Compose previews of the multiple-coupon barcode screen,
 * each a PreviewStates holding a Success UI state, a Ponta card state and an optional dialog
 * state. The cases grow in size: one coupon with an empty used-message and a loading card; two
 * coupons with the default message and a card loaded with 2499L; three coupons with a custom
 * message, a card loaded with 2500L and an open dialog for previewCoupon. Extra coupons are copies
 * of previewCoupon that differ only in couponId (1 and 2), so no two cards in a list share an id.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.ui.coupon.CouponBarcodePontaCardUiState
import com.lanretix.smartpass.ui.coupon.LwBarcodeUsedMessage

/**
 * CollectionPreviewParameterProvider yields the list entries in order, one preview per entry;
 * previewCoupon is the shared sample coupon declared next to the screen composable.
 */
internal class MultipleCouponBarcodeProvider :
    CollectionPreviewParameterProvider<PreviewStates>(
        listOf(
            // 初期状態
            PreviewStates(
                uiState = MultipleCouponBarcodeViewModel.UiState.Success(
                    couponList = listOf(previewCoupon),
                    lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty
                ),
                pontaCardUiState = CouponBarcodePontaCardUiState.Loading,
                dialogState = null
            ),
            // ローソンクーポン
            PreviewStates(
                uiState = MultipleCouponBarcodeViewModel.UiState.Success(
                    couponList = listOf(
                        previewCoupon,
                        previewCoupon.copy(
                            couponBarcodeCard = previewCoupon.couponBarcodeCard.copy(
                                couponId = 1
                            )
                        )
                    ),
                    lwBarcodeUsedMessage = LwBarcodeUsedMessage.DefaultText
                ),
                pontaCardUiState = CouponBarcodePontaCardUiState.Loaded(2499L),
                dialogState = null
            ),
            // ローソンクーポン(文言)
            PreviewStates(
                uiState = MultipleCouponBarcodeViewModel.UiState.Success(
                    couponList = listOf(
                        previewCoupon,
                        previewCoupon.copy(
                            couponBarcodeCard = previewCoupon.couponBarcodeCard.copy(
                                couponId = 1
                            )
                        ),
                        previewCoupon.copy(
                            couponBarcodeCard = previewCoupon.couponBarcodeCard.copy(
                                couponId = 2
                            )
                        )
                    ),
                    lwBarcodeUsedMessage = LwBarcodeUsedMessage.CustomText("クーポン使用後、自動で使用済みになります。※反映には数時間かかる場合があります。")
                ),
                pontaCardUiState = CouponBarcodePontaCardUiState.Loaded(2500L),
                dialogState = MultipleCouponBarcodeViewModel.DialogState(
                    coupon = previewCoupon
                )
            ),
        )
    )
