/*
 * Builds the click action for an entry dialog's entry button, which passes the item's entry text
 * to the callback through the click throttle.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

/**
 * entryDisabled is fixed when the action is built, so a change needs a new instance.
 */
class PontaEntryClickAction(
    val entryDisabled: Boolean,
    val onClickEntry: (String) -> Unit,
    val item: PontaPassBoost.EntryDialog,
) : () -> Unit {
    override fun invoke() {
        ClickThrottle.throttleClick(
            {
                // The entry callback is skipped while entry is disabled
                if (!entryDisabled) {
                    onClickEntry(item.entryText)
                }
            },
        )
    }
}
