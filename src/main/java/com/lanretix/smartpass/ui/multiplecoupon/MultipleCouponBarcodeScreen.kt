package com.lanretix.smartpass.ui.multiplecoupon

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.ui.component.BottomSheetScaffold
import com.lanretix.smartpass.ui.coupon.CouponBarcodeCard
import com.lanretix.smartpass.ui.coupon.CouponBarcodePontaCardUiState
import com.lanretix.smartpass.ui.coupon.CouponBarcodeList
import com.lanretix.smartpass.ui.coupon.CouponDetailContent
import com.lanretix.smartpass.ui.coupon.ErrorScreen
import com.lanretix.smartpass.ui.coupon.LoadingIndicator
import com.lanretix.smartpass.ui.coupon.maxSheetHeight
import com.lanretix.smartpass.ui.coupon.sheetPeekHeight

@Composable
internal fun MultipleCouponBarcodeScreen(
    model: MultipleCouponBarcodeViewModel?,
    uiState: MultipleCouponBarcodeViewModel.UiState,
    pontaCardUiState: CouponBarcodePontaCardUiState,
    onRetry: (() -> Unit)?
) {
    val isSuccess = uiState is MultipleCouponBarcodeViewModel.UiState.Success
    // Close the dialog once the screen leaves the success state
    LaunchedEffect(uiState) {
        // Keyed on uiState, so this reruns on every new state. Any non-success state, including
        // Loading during a retry, clears an open dialog.
        if (isSuccess.not()) {
            // model is null in previews, which makes this a no-op there.
            model?.mutableDialogState?.value = null
        }
    }

    // The sheet stays visible in every state but can be dragged only on success. Its peek height
    // adds the bottom system-bar inset so the peek area sits above the navigation bar.
    BottomSheetScaffold(
        sheetContent = {
            CouponDetailContent(
                onClickAUSupport = { model?.onClickAUSupport() },
                onClickDescription = { model?.onClickDescription() },
                onClickPontaCard = { model?.onClickPontaCard() },
                pontaCardUiState = pontaCardUiState
            )
        },
        isSheetDraggable = isSuccess,
        isSheetVisible = true,
        peekHeightMin = sheetPeekHeight + WindowInsets.systemBars.asPaddingValues()
            .calculateBottomPadding(),
        maxSheetHeight = maxSheetHeight,
        sheetShadowElevation = 8.dp
    ) { contentPadding ->
        when (uiState) {
            is MultipleCouponBarcodeViewModel.UiState.Initial,
            is MultipleCouponBarcodeViewModel.UiState.Loading -> LoadingIndicator()

            is MultipleCouponBarcodeViewModel.UiState.FetchAPIError -> {
                // A full fetch error retries through model, while the partial error uses the
                // onRetry parameter.
                ErrorScreen { model?.onClickRetry() }
            }

            is MultipleCouponBarcodeViewModel.UiState.Success -> {
                CouponBarcodeList(
                    couponList = uiState.couponList.map { it.couponBarcodeCard },
                    lwBarcodeUsedMessage = uiState.lwBarcodeUsedMessage,
                    padding = contentPadding,
                    onSelectLwBarcode = { card ->
                        val coupon = uiState.couponList.firstOrNull { it.couponBarcodeCard == card }
                        if (coupon != null) {
                            // The tapped card is matched back to its coupon by equality. The first
                            // equal card wins, and a card with no match opens no dialog.
                            model?.mutableDialogState?.value = MultipleCouponBarcodeViewModel.DialogState(
                                coupon = coupon
                            )
                        }
                    }
                )
            }

            is MultipleCouponBarcodeViewModel.UiState.PartialCouponError -> {
                PartialCouponErrorContent(
                    errorInfo = uiState.errorInfo,
                    contentPadding = contentPadding,
                    onRetry = onRetry
                )
            }
        }
    }
}

internal val previewCoupon = MultipleCouponBarcodeViewModel.UiState.Success.Coupon(
    couponBarcodeCard = CouponBarcodeCard(
        couponId = 0,
        couponDetailId = "",
        couponName = "HMV/HMV＆BOOKSで使える300円OFFクーポン(au PAY 限定)",
        imageUrl = "",
        couponDiscountType = WeeklyLawsonEntity.Item.CouponDiscountType.Discount(price = "300"),
        couponCode = "6470-7379-7154-9391-1",
        isLwBarCodeUsed = false
    ),
    logCouponName = null
)
