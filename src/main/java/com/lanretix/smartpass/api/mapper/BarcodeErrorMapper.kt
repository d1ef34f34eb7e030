/*
 * Converts a barcode error response into the core BarcodeError model, replacing a null title or
 * text with an empty string and copying enable unchanged.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.BarcodeErrorResponse
import com.lanretix.smartpass.core.model.BarcodeError

internal object BarcodeErrorMapper : (BarcodeErrorResponse) -> BarcodeError {
    override fun invoke(response: BarcodeErrorResponse): BarcodeError {
        return BarcodeError(
            title = response.title.orEmpty(),
            enable = response.enable,
            text = response.text.orEmpty()
        )
    }
}
