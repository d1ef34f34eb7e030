/*
 * Shows the reader screen with a new view model and a barcode view built from the composition's
 * context, with every callback left at its default.
 */
package com.lanretix.smartpass.ui.qrcode

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.lanretix.pass.launcher.activity.QrCodeReaderViewModel

@Composable
private fun Preview() {
    QrCodeReaderScreen(
        viewModel = QrCodeReaderViewModel(),
        compoundBarcodeView = CompoundBarcodeView(LocalContext.current)
    )
}
