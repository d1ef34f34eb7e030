package com.lanretix.smartpass.ui.qrcode

import com.journeyapps.barcodescanner.CompoundBarcodeView

// Does nothing with the given barcode view.
class BarcodeViewCallback : (CompoundBarcodeView) -> Unit {
    override fun invoke(view: CompoundBarcodeView) {
    }
}
