/*
 * Replays a call that takes one barcode card and the enabled flag when Compose restarts the scope;
 * the captured changedFlags, not the incoming changed value, are forwarded.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Re-invokes one of the barcode card composables, chosen by kind, on recomposition.
class CouponBarcodeCardFlagContent(
    val card: CouponBarcodeCard,
    val enabled: Boolean,
    val changedFlags: Int,
    val kind: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                CouponBarcodeInfo(card, enabled, composer, updateChangedFlags(changedFlags or 1))
            }

            1 -> {
                CouponBarcodeContent(card, enabled, composer, updateChangedFlags(changedFlags or 1))
            }

            else -> {
                // Kinds other than 0 and 1, including negatives, fall through to the image.
                CouponBarcodeImage(card, enabled, composer, updateChangedFlags(changedFlags or 1))
            }
        }
    }
}
