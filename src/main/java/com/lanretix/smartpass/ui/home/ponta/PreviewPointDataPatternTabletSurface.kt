package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * The second PontaState argument is its no-data state instead of pointData, and the other slots hold
 * PreviewProviderVariantA values. The argument list is identical to
 * PreviewPointDataPatternPhoneSurface's.
 */
@Preview
@Composable
private fun PreviewPointDataPatternTabletSurface() {
    surfaceNoClick(
        color = SmartpassTheme.backgroundColors.surface,
    ) {
        PontaShelf(
            TabOsusumeViewModel.PontaPointUiState.Success(
                defaultFrameData,
                PontaState(
                    PreviewProviderVariantA.barcodeData,
                    PontaState.Point.Error,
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
