package com.lanretix.smartpass.ui.coupon

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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
 * viewModel is nullable so previews can pass null. Every callback then does nothing, because each
 * action checks the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CouponDetailBarcodeScreen(
    viewModel: TabCouponDetailViewModel?,
    uiState: TabCouponDetailViewModel.UiState,
    pontaCardUiState: CouponBarcodePontaCardUiState,
) {
    // The sheet is always shown. The peek height adds the system bar bottom inset, so a 24.dp
    // inset raises it by 24.dp.
    BottomSheetScaffold(
        sheetContent = {
            Column(modifier = Modifier.heightIn(max = maxSheetHeight)) {
                CouponDetailContent(
                    onClickPontaNote = { CouponDetailActionLambda(viewModel, 8).invoke() },
                    onClickPontaReload = { CouponDetailActionLambda(viewModel, 9).invoke() },
                    onClickAuPay = { CouponDetailActionLambda(viewModel, 12).invoke() },
                    pontaCardUiState = pontaCardUiState
                )
            }
        },
        sheetPeekHeight = WindowInsets.systemBars.asPaddingValues()
            .calculateBottomPadding() + sheetPeekHeight,
        sheetShadowElevation = 8.dp,
    ) { paddingValues ->
        when (uiState) {
            is TabCouponDetailViewModel.UiState.Initial,
            is TabCouponDetailViewModel.UiState.Loading,
            -> {
                // Initial and Loading share one loading screen.
                LoadingIndicator()
            }

            is TabCouponDetailViewModel.UiState.Error -> {
                // Retry reloads the whole page, not just the barcode.
                ErrorScreen(
                    onClickReload = { CouponDetailActionLambda(viewModel, 11).invoke() },
                )
            }

            is TabCouponDetailViewModel.UiState.Success -> {
                val barcodeCard = uiState.couponBarcodeCard
                // A Success with no card falls back to the same error and reload as Error.
                if (barcodeCard != null) {
                    // The single card goes in as a one-item list, and the scaffold's padding is
                    // passed through as the list's inner padding.
                    CouponBarcodeList(
                        couponBarcodeList = listOf(barcodeCard),
                        lwBarcodeUsedMessage = uiState.lwBarcodeUsedMessage,
                        innerPadding = paddingValues,
                    )
                } else {
                    ErrorScreen(
                        onClickReload = { CouponDetailActionLambda(viewModel, 11).invoke() },
                    )
                }
            }
        }
    }
}
