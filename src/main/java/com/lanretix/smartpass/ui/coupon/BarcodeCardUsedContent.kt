/*
 * Holds one CouponBarcodeItem call's arguments so Compose can rerun it unchanged when its scope
 * restarts.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Re-invokes the barcode item composable with the captured arguments on recomposition.
class BarcodeCardUsedContent(
    val card: CouponBarcodeCard,
    val message: LwBarcodeUsedMessage,
    val elevation: Float,
    val showBorder: Boolean,
    val changedFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val expandedWidth = ExpandedWidth
        // The incoming changed value is ignored; the captured flags with bit 0 set are passed
        // instead.
        CouponBarcodeItem(
            card,
            message,
            elevation,
            showBorder,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }
}
