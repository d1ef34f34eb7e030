/*
 * Replays an LwBarcodeUsedMessageText call with the captured message when Compose restarts the
 * scope; every kind makes the identical call.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Re-invokes the used-message composable with the captured arguments on recomposition.
class BarcodeUsedMessageContent(
    val message: LwBarcodeUsedMessage,
    val flags: Int,
    val kind: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // The changed argument is ignored in favour of the saved flags.
                LwBarcodeUsedMessageText(message, composer, updateChangedFlags(flags or 1))
            }

            else -> {
                LwBarcodeUsedMessageText(message, composer, updateChangedFlags(flags or 1))
            }
        }
    }
}
