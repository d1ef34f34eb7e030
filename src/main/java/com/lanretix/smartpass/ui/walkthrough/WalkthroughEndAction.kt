/*
 * A callback that ends the walkthrough and then runs the send action.
 */
package com.lanretix.smartpass.ui.walkthrough

class WalkthroughEndAction(val onEndWalkthrough: () -> Unit, val onSendClick: () -> Unit, val type: Int) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                // The end callback runs first; if it throws, the send callback is never reached.
                onEndWalkthrough()
                onSendClick()
            }
            else -> {
                onEndWalkthrough()
                onSendClick()
            }
        }
    }
}
