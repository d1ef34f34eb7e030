/*
 * Feeds Compose previews four fixed Barcode states, NotLogin, Legal, PontaIdNotConnected and Data,
 * each rendered as its own preview.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

class BarcodePreviewProviderVariantA : CollectionPreviewParameterProvider<PontaState.Barcode>(
    listOf(
        PontaState.Barcode.NotLogin,
        PontaState.Barcode.Legal,
        PontaState.Barcode.PontaIdNotConnected,
        PontaState.Barcode.Data,
    ),
)
