package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * PointExchange is the only no-data state, with the other PontaState values from PreviewProvider, so
 * this preview shows the shelf without exchange data.
 */
@Preview
@Composable
internal fun PreviewPointExchangeDataPattern() {
    // Draws the shelf over the theme's surface colour.
    surfaceNoClick(color = SmartpassTheme.backgroundColors.surface) {
        PontaShelf(
            TabOsusumeViewModel.PontaPointUiState.Success(
                frame = PointFrameData,
                pontaState = PontaState(
                    barcode = PreviewProvider.barcodeData,
                    point = PreviewProvider.pointData,
                    boost = PreviewProvider.pngBanner,
                    auPay = PreviewProvider.auPayAgreed,
                    pointExchange = PontaState.PointExchange.Error
                ),
                isHomeGachaVisible = false
            )
        )
    }
}
