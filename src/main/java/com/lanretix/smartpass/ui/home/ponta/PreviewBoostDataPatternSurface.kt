package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * The third PontaState argument is its no-data state, where the other previews pass boostPngBanner. Every
 * remaining slot keeps its PreviewProviderVariantA value, so only that one input is absent.
 */
@Preview
@Composable
private fun PreviewBoostDataPatternSurface() {
    surfaceNoClick(
        color = SmartpassTheme.backgroundColors.surface,
    ) {
        PontaShelf(
            TabOsusumeViewModel.PontaPointUiState.Success(
                defaultFrameData,
                PontaState(
                    PreviewProviderVariantA.barcodeData,
                    PreviewProviderVariantA.pointData,
                    PontaState.Boost.Error(PontaState.Boost.MemberStatus.NotLogin),
                    PreviewProviderVariantA.auPayAgreed,
                    PreviewProviderVariantA.showDefaultExchange,
                    PreviewProviderVariantA.pointGachaSuccess,
                ),
                false,
            ),
        )
    }
}
