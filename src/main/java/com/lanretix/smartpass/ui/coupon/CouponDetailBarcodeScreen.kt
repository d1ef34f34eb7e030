package com.lanretix.smartpass.ui.coupon

import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.ui.component.BottomSheetScaffold

/**
 * This is a fixed card for previews, with couponId 0, lwBarcodeUsed false and a Discount("300")
 * type.
 */
val sampleCard = CouponBarcodeCard(
    couponId = 0,
    couponImageUrlForBarcode = "",
    couponTitleForBarcode = "サンプルストア/サンプルストア＆ショップで使える300円OFFクーポン(au PAY 限定)",
    couponBarcodeImagePath = "",
    couponDiscountType = WeeklyLawsonEntity.Item.CouponDiscountType.Discount("300"),
    couponBarcodeText = "6470-7379-7154-9391-1",
    lwBarcodeUsed = false,
)

/**
 * model is nullable so previews can pass null. Every callback then does nothing, because each call
 * goes through model?.
 */
@Composable
fun CouponDetailBarcodeScreen(
    model: TabCouponDetailViewModel?,
    uiState: TabCouponDetailViewModel.UiState,
    pontaCardUiState: CouponBarcodePontaCardUiState,
) {
    // The sheet is always shown, and dimming applies only in Success. The peek height adds the
    // system bar bottom inset, so a 24.dp inset raises it by 24.dp.
    BottomSheetScaffold(
        mainContent = {
            LwCouponDetailContent(
                model = { model?.onClickManual() },
                barcodeModel = { model?.onClickBrowser() },
                reloadModel = { model?.reloadBarcode() },
                pontaCardUiState = pontaCardUiState
            )
        },
        isDimmed = uiState is TabCouponDetailViewModel.UiState.Success,
        isShownBottomSheet = true,
        sheetPeekHeight = WindowInsets.systemBars.asPaddingValues()
            .calculateBottomPadding() + sheetPeekHeight,
        maxSheetHeight = maxSheetHeight,
        sheetShadowElevation = 8.dp,
    ) { paddingValues ->
        when (uiState) {
            is TabCouponDetailViewModel.UiState.Initial,
            is TabCouponDetailViewModel.UiState.Loading,
            -> {
                // Initial and Loading share one loading screen.
                CouponDetailLoadingScreen()
            }

            is TabCouponDetailViewModel.UiState.Error -> {
                // Retry reloads the whole page, not just the barcode.
                ErrorScreen(
                    model = { model?.reloadPage() },
                )
            }

            is TabCouponDetailViewModel.UiState.Success -> {
                val barcodeCard = uiState.couponBarcodeCard
                // A Success with no card falls back to the same error and reload as Error.
                if (barcodeCard != null) {
                    // The single card goes in as a one-item list, and the scaffold's padding is
                    // passed through as contentPadding.
                    LwCouponBarcodeList(
                        couponBarcodeList = listOf(barcodeCard),
                        lwBarcodeUsedMessage = uiState.lwBarcodeUsedMessage,
                        contentPadding = paddingValues,
                    )
                } else {
                    ErrorScreen(
                        model = { model?.reloadPage() },
                    )
                }
            }
        }
    }
}
