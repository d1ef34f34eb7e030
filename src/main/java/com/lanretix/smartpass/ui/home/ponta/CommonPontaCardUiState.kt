/*
 * Card display state whose fields all default to null or false, so a no-argument instance is
 * valid.
 */
package com.lanretix.smartpass.ui.home.ponta

data class CommonPontaCardUiState(
    val point: Long? = null,
    val cardNumber: String? = null,
    val barcodeImagePath: String? = null,
    val barcodeMessage: String? = null,
    val barcodeErrorCode: String? = null,
    val canReload: Boolean = false,
)
