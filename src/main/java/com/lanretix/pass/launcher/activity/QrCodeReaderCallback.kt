/*
 * Acts both as the live scanner's barcode callback and as the image picker's result callback for
 * QrCodeReaderFragment. It passes decoded QR text, or a picked image Uri, to the fragment's view
 * model.
 */
package com.lanretix.pass.launcher.activity

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult

class QrCodeReaderCallback(
    private val fragment: QrCodeReaderFragment
) : ActivityResultCallback<Uri?>, BarcodeCallback {

    override fun barcodeResult(result: BarcodeResult?) {
        val viewModel = fragment.viewModel
        if (result != null) {
            val zxingResult = result.result
            // Results in other barcode formats are ignored and leave the state unchanged.
            if (zxingResult.barcodeFormat == BarcodeFormat.QR_CODE) {
                val qrCode = zxingResult.text
                val uiState = viewModel.mutableUiState
                // Keep the first decoded code
                if (uiState.value !is UiState.Decoded) {
                    uiState.value = UiState.Decoded(qrCode)
                }
            }
        }
    }

    override fun onActivityResult(uri: Uri?) {
        if (uri != null) {
            val activity = fragment.activity
            // A picked image is dropped if the fragment is detached or its activity is finishing,
            // because selectQrcodeImage needs a live activity.
            if (activity != null && !activity.isFinishing) {
                fragment.viewModel.selectQrcodeImage(activity, uri)
            }
        }
    }
}
