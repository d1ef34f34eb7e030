/*
 * Replays a composable call for one barcode card when Compose restarts the scope, reusing the
 * saved flags rather than the changed value passed in.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Re-invokes one of the barcode card composables, chosen by kind, on recomposition.
class CouponBarcodeCardContent(
    val card: CouponBarcodeCard,
    val flags: Int,
    val kind: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                CouponBarcodeListCard(card, composer, updateChangedFlags(flags or 1))
            }

            else -> {
                // Any kind other than 0, negative values included, renders the header.
                CouponBarcodeHeader(card, composer, updateChangedFlags(flags or 1))
            }
        }
    }
}
