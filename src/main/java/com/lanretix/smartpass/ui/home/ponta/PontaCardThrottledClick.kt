/*
 * Click handler that wraps onClick in a PontaCardClickAction and passes it to
 * ClickThrottle.throttleClick instead of calling it directly.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

internal class PontaCardThrottledClick(
    val onClick: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        ClickThrottle.throttleClick(clickHandler = PontaCardClickAction(
            action = this.onClick,
        ))
    }
}
