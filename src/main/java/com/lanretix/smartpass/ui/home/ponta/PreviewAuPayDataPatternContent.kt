package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * Preview fixture that fills every section from PreviewProviderVariantA except auPay. auPay stays
 * null to exercise the shelf when au PAY data is absent.
 */
@Composable
internal fun PreviewAuPayDataPatternContent() {
    PontaShelf(
        state = TabOsusumeViewModel.PontaPointUiState.Success(
            infoData = defaultFrameData,
            state = PontaState(
                barcode = PreviewProviderVariantA.barcodeData,
                point = PreviewProviderVariantA.pointData,
                boost = PreviewProviderVariantA.pngBanner,
                auPay = null,
                pointExchange = PreviewProviderVariantA.showDefaultExchange,
                pointGacha = PreviewProviderVariantA.pointGachaSuccess,
            ),
            showExternalInfoGuide = false,
        ),
    )
}
