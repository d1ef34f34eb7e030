package com.lanretix.smartpass.ui.coupon

/**
 * Message shown for an LW barcode once it has been used: the default text,
 * a custom text, or nothing.
 */
sealed interface LwBarcodeUsedMessage {
    /**
     * Only this case carries text; DefaultText and Empty carry none.
     */
    data class CustomText(val message: String) : LwBarcodeUsedMessage
    data object DefaultText : LwBarcodeUsedMessage
    data object Empty : LwBarcodeUsedMessage
}
