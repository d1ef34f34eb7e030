/*
 * Builds a Compose preview of PontaShelf from a Success state whose PontaState has point set to
 * Error and every other field filled from PreviewProvider.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * The state passed here is the same as in PreviewPointDataPatternPhone: point is Error and boost
 * comes from pngBanner.
 */
@Preview
@Composable
internal fun PreviewPointDataPatternTablet() {
    // The surface is drawn in SmartpassTheme.backgroundColors.surface.
    surfaceNoClick(color = SmartpassTheme.backgroundColors.surface) {
        // isHomeGachaVisible is false and frame is PointFrameData.
        PontaShelf(
            TabOsusumeViewModel.PontaPointUiState.Success(
                frame = PointFrameData,
                pontaState = PontaState(
                    barcode = PreviewProvider.barcodeData,
                    point = PontaState.Point.Error,
                    boost = PreviewProvider.pngBanner,
                    auPay = PreviewProvider.auPayAgreed,
                    pointExchange = PreviewProvider.showDefaultExchange
                ),
                isHomeGachaVisible = false
            )
        )
    }
}
