package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * Every PreviewProviderVariantA value is filled in except the first PontaState argument, which is
 * its no-data state instead of barcodeData. That shows the shelf with every other slot populated.
 */
@Preview
@Composable
private fun PreviewBarcodeDataPatternSurface() {
    surfaceNoClick(
        color = SmartpassTheme.backgroundColors.surface,
    ) {
        PontaShelf(
            TabOsusumeViewModel.PontaPointUiState.Success(
                defaultFrameData,
                PontaState(
                    PontaState.Barcode.NotLogin,
                    PreviewProviderVariantA.pointData,
                    PreviewProviderVariantA.pngBanner,
                    PreviewProviderVariantA.auPayAgreed,
                    PreviewProviderVariantA.showDefaultExchange,
                    PreviewProviderVariantA.pointGachaSuccess,
                ),
                false,
            ),
        )
    }
}
