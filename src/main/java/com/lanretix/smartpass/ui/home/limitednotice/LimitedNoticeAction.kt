/*
 * Wraps a notice and its click callback as a no-argument function that routes each call through
 * ClickThrottle.throttleClick.
 */
package com.lanretix.smartpass.ui.home.limitednotice

import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

class LimitedNoticeAction (
    val onClick:(item: LimitedNotice) -> Unit,
    val item: LimitedNotice
) : () -> Unit {
    override fun invoke() {
        ClickThrottle.throttleClick { onClick(item) }
    }
}
