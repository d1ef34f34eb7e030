package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * Preview of the shelf with no barcode data and au PAY set to the agreed sample.
 */
@Composable
private fun PreviewBarcodeDataPattern() {
    SmartpassTheme {
        surfaceNoClick(
            color = SmartpassTheme.backgroundColors.background,
        ) {
            // The first PontaState argument is its no-data state, where the au PAY preview passes barcodeData.
            // The fourth is auPayAgreed instead of its no-data state.
            PontaShelf(
                uiState = TabOsusumeViewModel.PontaPointUiState.Success(
                    PointFrameData,
                    PontaState(
                        PontaState.Barcode.NotLogin,
                        PreviewProvider.pointData,
                        PreviewProvider.pngBanner,
                        PreviewProvider.auPayAgreed,
                        PreviewProvider.showDefaultExchange,
                    ),
                    false,
                ),
            )
        }
    }
}
