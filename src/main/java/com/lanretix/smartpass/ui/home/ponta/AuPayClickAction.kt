/*
 * Click handler for one AuPay state that routes steps 0 and 2 through ClickThrottle and otherwise
 * calls the callback directly.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

/**
 * ステップ 0・2 ではクリックをスロットル経由で実行し、それ以外ではコールバックを直接呼び出す。
 */
class AuPayClickAction(
    val callback: (PontaState.AuPay) -> Unit,
    val auPay: PontaState.AuPay,
    val step: Int,
) : () -> Unit {
    override fun invoke() {
        when (step) {
            // The step-1 copy calls the callback once ClickThrottle invokes it.
            0 -> ClickThrottle.throttleClick(AuPayClickAction(callback, auPay, 1))
            1 -> callback.invoke(auPay)
            2 -> ClickThrottle.throttleClick(AuPayClickAction(callback, auPay, 3))
            else -> callback.invoke(auPay)
        }
    }
}
