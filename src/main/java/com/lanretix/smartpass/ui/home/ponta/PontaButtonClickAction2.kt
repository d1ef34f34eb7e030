/*
 * Click handler for a bottom sheet button. Case 0 passes a case-1 copy of itself to
 * ClickThrottle.throttleClick, and case 1 runs the button callback and then hides the sheet.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

class PontaButtonClickAction2(
    val onButtonClick: () -> Unit,
    val hideModalBottomSheet: () -> Unit,
    val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> ClickThrottle.throttleClick(
                PontaButtonClickAction2(onButtonClick, hideModalBottomSheet, 1)
            )
            else -> {
                // The button callback runs before the sheet is hidden.
                onButtonClick.invoke()
                hideModalBottomSheet.invoke()
            }
        }
    }
}
