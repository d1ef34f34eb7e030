/*
 * Draws the multiple-coupon barcode screen as a bottom sheet of coupon detail and Ponta card
 * content over a body picked by the UI state. Initial and Loading show a loading indicator,
 * FetchAPIError shows an error screen with reload, Success shows the barcode list, and
 * PartialCouponError shows an error view whose back button calls onRetry. Clicks are routed
 * through MultipleCouponBarcodeAction and CouponSelectClick, which receive the nullable model. The
 * screen also writes to the model's mutableDialogState to clear the dialog whenever it leaves the
 * success state.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.Modifier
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

/**
 * Both model and onRetry may be null: the dialog reset below then does nothing through safe calls,
 * and the actions are built with a null model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MultipleCouponBarcodeScreen(
    model: MultipleCouponBarcodeViewModel?,
    uiState: MultipleCouponBarcodeViewModel.UiState,
    pontaCardUiState: CouponBarcodePontaCardUiState,
    onRetry: (() -> Unit)?
) {
    // This flag also decides whether the sheet can be swiped, so dragging is allowed only while
    // the coupon list is shown.
    val isSuccess = uiState is MultipleCouponBarcodeViewModel.UiState.Success
    // Close the dialog once the screen leaves the success state
    LaunchedEffect(uiState) {
        if (isSuccess.not()) {
            // Because the effect is keyed on uiState, it runs again on each new state; for
            // example, going from Success to Loading clears an open dialog, while a new Success
            // value leaves it as it is.
            model?.mutableDialogState?.value = null
        }
    }

    // sheetVisible is fixed to true, so the detail sheet stays on screen in every state, loading
    // and errors included; its peek height adds the system bars' bottom inset to sheetPeekHeight.
    BottomSheetScaffold(
        sheetContent = {
            Column(modifier = Modifier.heightIn(max = maxSheetHeight)) {
                // Each callback builds a new MultipleCouponBarcodeAction from the model and a
                // number code at click time and then invokes it.
                CouponDetailContent(
                    onClickPontaNote = { MultipleCouponBarcodeAction(model, 1).invoke() },
                    onClickPontaReload = { MultipleCouponBarcodeAction(model, 4).invoke() },
                    onClickAuPay = { MultipleCouponBarcodeAction(model, 3).invoke() },
                    pontaCardUiState = pontaCardUiState
                )
            }
        },
        sheetSwipeEnabled = isSuccess,
        sheetVisible = true,
        sheetPeekHeight = sheetPeekHeight + WindowInsets.systemBars.asPaddingValues()
            .calculateBottomPadding(),
        sheetShadowElevation = 8.dp
    ) { contentPadding ->
        when (uiState) {
            is MultipleCouponBarcodeViewModel.UiState.Initial,
            is MultipleCouponBarcodeViewModel.UiState.Loading -> LoadingIndicator()

            is MultipleCouponBarcodeViewModel.UiState.FetchAPIError -> {
                // Reload goes through the action class with code 2, not through onRetry, which
                // only the partial-error view uses.
                ErrorScreen(onClickReload = { MultipleCouponBarcodeAction(model, 2).invoke() })
            }

            is MultipleCouponBarcodeViewModel.UiState.Success -> {
                // Only each coupon's barcode card is passed, but map keeps the order, so an index
                // from onItemClick points at the same entry in couponList.
                CouponBarcodeList(
                    couponBarcodeList = uiState.couponList.map { it.couponBarcodeCard },
                    lwBarcodeUsedMessage = uiState.lwBarcodeUsedMessage,
                    innerPadding = contentPadding,
                    // The tapped card's index picks its coupon; the tap is logged and the hide
                    // dialog opens for it.
                    onItemClick = { index -> CouponSelectClick(uiState, model, 0).invoke(index) }
                )
            }

            is MultipleCouponBarcodeViewModel.UiState.PartialCouponError -> {
                // With a null onRetry, the back tap does nothing.
                PartialCouponErrorContent(
                    errorInfo = uiState.errorInfo,
                    innerPadding = contentPadding,
                    onClickBack = { onRetry?.invoke() }
                )
            }
        }
    }
}

/**
 * Sample coupon with id 0, a Discount of amount "300" and lwBarcodeUsed false; the preview
 * provider uses it as is and copies it with ids 1 and 2.
 */
internal val previewCoupon = MultipleCouponBarcodeViewModel.UiState.Success.Coupon(
    couponBarcodeCard = CouponBarcodeCard(
        couponId = 0,
        couponImageUrlForBarcode = "",
        couponTitleForBarcode = "HMV/HMV＆BOOKSで使える300円OFFクーポン(au PAY 限定)",
        couponBarcodeImagePath = "",
        couponDiscountType = WeeklyLawsonEntity.Item.CouponDiscountType.Discount(amount = "300"),
        couponBarcodeText = "6470-7379-7154-9391-1",
        lwBarcodeUsed = false
    ),
    logCouponName = null
)
