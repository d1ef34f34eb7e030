package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * The fifth PontaState argument is its no-data state instead of pointExchangeShowDefault. All other slots,
 * including barcodeData and pointData, keep their PreviewProviderVariantA values, so only that one
 * input is absent.
 */
@Preview
@Composable
private fun PreviewPointExchangeDataPatternSurface() {
    surfaceNoClick(
        color = SmartpassTheme.backgroundColors.surface,
    ) {
        PontaShelf(
            TabOsusumeViewModel.PontaPointUiState.Success(
                defaultFrameData,
                PontaState(
                    PreviewProviderVariantA.barcodeData,
                    PreviewProviderVariantA.pointData,
                    PreviewProviderVariantA.pngBanner,
                    PreviewProviderVariantA.auPayAgreed,
                    PontaState.PointExchange.Error,
                    PreviewProviderVariantA.pointGachaSuccess,
                ),
                false,
            ),
        )
    }
}
