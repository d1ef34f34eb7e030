/*
 * Wraps one button's link URL and label as a no-argument click action that hands both to the link
 * callback through ClickThrottle.throttleClick.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

class PontaButtonClickAction(
    val onClickLink: (url: String, buttonText: String) -> Unit,
    val data: PontaPassBoost.ButtonData,
) : () -> Unit {
    override fun invoke() {
        // The URL and label are read from data only when the throttled block runs.
        ClickThrottle.throttleClick(
            {
                onClickLink(data.linkUrl, data.text)
            },
        )
    }
}
