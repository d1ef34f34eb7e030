package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * Preview of the shelf with barcode data set and its no-data state in the fourth PontaState slot.
 */
@Composable
private fun PreviewAuPayDataPattern() {
    SmartpassTheme {
        surfaceNoClick(
            color = SmartpassTheme.backgroundColors.background,
        ) {
            // Same inputs as the barcode preview, except that here barcode data is filled in and
            // the slot given auPayAgreed there is its no-data state.
            PontaShelf(
                uiState = TabOsusumeViewModel.PontaPointUiState.Success(
                    PointFrameData,
                    PontaState(
                        PreviewProvider.barcodeData,
                        PreviewProvider.pointData,
                        PreviewProvider.pngBanner,
                        PontaState.AuPay.NotLogin,
                        PreviewProvider.showDefaultExchange,
                    ),
                    false,
                ),
            )
        }
    }
}
