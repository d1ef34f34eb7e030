package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * The sixth PontaState argument is its no-data state instead of pointGachaSuccess. All other slots, including
 * pointExchangeShowDefault, keep their PreviewProviderVariantA values, so only that one input is
 * absent.
 */
@Preview
@Composable
private fun PreviewPointExchangeDataPattern3Surface() {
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
                    PreviewProviderVariantA.showDefaultExchange,
                    PontaState.PointGacha.Error,
                ),
                false,
            ),
        )
    }
}
