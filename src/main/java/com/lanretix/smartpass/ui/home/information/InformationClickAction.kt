/*
 * A click action for a home information item that ends by passing the item's type to the callback;
 * kinds 0 and 1 first hand a new action to ClickThrottle.
 */
package com.lanretix.smartpass.ui.home.information

import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

class InformationClickAction(
    private val callback: (HomeInformation.Type) -> Unit,
    private val information: HomeInformation.Information,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // Wraps a kind-3 copy, which reaches the else branch and calls the callback directly,
            // so no callback runs here unless the throttle invokes the copy.
            0 -> {
                ClickThrottle
                    .throttleClick(InformationClickAction(callback, information, 3))
            }

            // Like kind 0 but wraps kind 2; both inner kinds call back without throttling again.
            1 -> {
                ClickThrottle
                    .throttleClick(InformationClickAction(callback, information, 2))
            }

            2 -> {
                callback.invoke(information.type)
            }

            else -> callback.invoke(information.type)
        }
    }
}
