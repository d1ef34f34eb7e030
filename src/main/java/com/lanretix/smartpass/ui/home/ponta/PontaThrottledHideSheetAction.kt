/*
 * Throttled action for hiding the sheet. Case 0 hands a case-1 copy to
 * ClickThrottle.throttleClick, and case 1 hides the modal bottom sheet when that copy is invoked.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

class PontaThrottledHideSheetAction(
    val hideModalBottomSheet: () -> Unit,
    val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> ClickThrottle.throttleClick(
                PontaThrottledHideSheetAction(hideModalBottomSheet, 1)
            )
            else -> hideModalBottomSheet.invoke()
        }
    }
}
