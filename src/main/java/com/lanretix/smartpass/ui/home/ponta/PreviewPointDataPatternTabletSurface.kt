package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * The second PontaState argument is null instead of pointData, and the other slots hold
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
                ePassUiStateA,
                PontaState(
                    PreviewProviderVariantA.barcodeData,
                    null,
                    PreviewProviderVariantA.boostPngBanner,
                    PreviewProviderVariantA.auPayAgreed,
                    PreviewProviderVariantA.pointExchangeShowDefault,
                    PreviewProviderVariantA.pointGachaSuccess,
                ),
                false,
            ),
        )
    }
}
