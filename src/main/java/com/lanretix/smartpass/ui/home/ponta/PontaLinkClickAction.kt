/*
 * Makes a click action for the entry dialog's detail button that sends its link URL and label to
 * the link callback through the click throttle.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

class PontaLinkClickAction(
    val onClickLink: (url: String, buttonText: String) -> Unit,
    val item: PontaPassBoost.EntryDialog,
) : () -> Unit {
    override fun invoke() {
        ClickThrottle.throttleClick(
            {
                onClickLink(item.detailButton.linkUrl, item.detailButton.text)
            },
        )
    }
}
