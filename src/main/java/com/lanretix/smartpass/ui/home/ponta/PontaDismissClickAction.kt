/*
 * Turns a dismiss label and its callback into a no-argument click action that returns the label
 * through ClickThrottle.throttleClick.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

class PontaDismissClickAction(
    val text: String,
    val onClickDismiss: (text: String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        ClickThrottle.throttleClick(
            {
                onClickDismiss(text)
            },
        )
    }
}
