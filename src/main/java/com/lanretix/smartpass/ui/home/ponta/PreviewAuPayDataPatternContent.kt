package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * Preview fixture that fills every section from PreviewProviderVariantA except auPay. auPay stays
 * its no-data state to exercise the shelf when au PAY data is absent.
 */
@Composable
internal fun PreviewAuPayDataPatternContent() {
    PontaShelf(
        uiState = TabOsusumeViewModel.PontaPointUiState.Success(
            frame = defaultFrameData,
            pontaState = PontaState(
                barcode = PreviewProviderVariantA.barcodeData,
                point = PreviewProviderVariantA.pointData,
                boost = PreviewProviderVariantA.pngBanner,
                auPay = PontaState.AuPay.NotLogin,
                pointExchange = PreviewProviderVariantA.showDefaultExchange,
                pointGacha = PreviewProviderVariantA.pointGachaSuccess,
            ),
            isHomeGachaVisible = false,
        ),
    )
}
