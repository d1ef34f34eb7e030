/*
 * Supplies Compose previews with four fixed Barcode states, from NotLogin through
 * PontaIdNotConnected to Data, one preview each.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

class BarcodePreviewProvider : CollectionPreviewParameterProvider<PontaState.Barcode>(
    listOf(
        PontaState.Barcode.NotLogin,
        PontaState.Barcode.Legal,
        PontaState.Barcode.PontaIdNotConnected,
        PontaState.Barcode.Data,
    ),
)
