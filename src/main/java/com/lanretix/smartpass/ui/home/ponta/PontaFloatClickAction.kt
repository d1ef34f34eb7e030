/*
 * Click handler for the float view. Case 0 submits a case-1 copy to ClickThrottle.throttleClick,
 * and case 1 calls the view's onClick.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

class PontaFloatClickAction(
    val view: PontaFloatView,
    val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> ClickThrottle.throttleClick(
                PontaFloatClickAction(view, 1)
            )
            else -> view.onClick.invoke()
        }
    }
}
