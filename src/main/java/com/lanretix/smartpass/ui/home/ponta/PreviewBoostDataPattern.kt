package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * Renders the shelf with boost set to its no-data state and every other PontaState field filled from
 * PreviewProvider, so only the missing-boost case differs from a full state.
 */
@Preview
@Composable
internal fun PreviewBoostDataPattern() {
    // Draws the shelf over the theme's surface colour.
    surfaceNoClick(color = SmartpassTheme.backgroundColors.surface) {
        PontaShelf(
            TabOsusumeViewModel.PontaPointUiState.Success(
                frame = PointFrameData,
                pontaState = PontaState(
                    barcode = PreviewProvider.barcodeData,
                    point = PreviewProvider.pointData,
                    boost = PontaState.Boost.Error(PontaState.Boost.MemberStatus.NotLogin),
                    auPay = PreviewProvider.auPayAgreed,
                    pointExchange = PreviewProvider.showDefaultExchange
                ),
                isHomeGachaVisible = false
            )
        )
    }
}
