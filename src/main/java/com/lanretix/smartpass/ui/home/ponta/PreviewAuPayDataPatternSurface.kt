package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * Renders the shelf with only boostPngBanner and auPayAgreed set. The first, second, fifth and
 * sixth PontaState arguments are its no-data state, which leaves the sparsest state of these previews.
 */
@Preview
@Composable
private fun PreviewAuPayDataPatternSurface() {
    surfaceNoClick(
        color = SmartpassTheme.backgroundColors.surface,
    ) {
        PontaShelf(
            TabOsusumeViewModel.PontaPointUiState.Success(
                defaultFrameData,
                PontaState(
                    PontaState.Barcode.NotLogin,
                    PontaState.Point.Error,
                    PreviewProviderVariantA.pngBanner,
                    PreviewProviderVariantA.auPayAgreed,
                    PontaState.PointExchange.Error,
                    PontaState.PointGacha.Error,
                ),
                false,
            ),
        )
    }
}
