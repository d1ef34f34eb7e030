/*
 * Click handler for one Barcode state that routes steps 0 and 2 through ClickThrottle and
 * otherwise calls the callback directly.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

/**
 * ステップ 0・2 ではクリックをスロットル経由で実行し、それ以外ではコールバックを直接呼び出す。
 */
class BarcodeClickAction(
    val callback: (PontaState.Barcode) -> Unit,
    val barcode: PontaState.Barcode,
    val step: Int,
) : () -> Unit {
    override fun invoke() {
        when (step) {
            0 -> ClickThrottle.throttleClick(BarcodeClickAction(callback, barcode, 1))
            1 -> callback.invoke(barcode)
            // The step-3 copy reaches the else branch, so it calls the callback when invoked.
            2 -> ClickThrottle.throttleClick(BarcodeClickAction(callback, barcode, 3))
            else -> callback.invoke(barcode)
        }
    }
}
