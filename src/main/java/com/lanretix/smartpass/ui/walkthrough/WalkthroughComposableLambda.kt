/*
 * A composable lambda that shows the walkthrough content already playing, with the start, send and
 * end callbacks bound to WalkthroughLambda kinds 0, 1 and 2.
 */
package com.lanretix.smartpass.ui.walkthrough

import androidx.compose.runtime.Composable

internal class WalkthroughComposableLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        WalkthroughContent(
            playing = true,
            onStartClick = WalkthroughLambda(kind = 0),
            onSendClick = WalkthroughLambda(kind = 1),
            onEndWalkthrough = WalkthroughLambda(kind = 2),
        )
    }

    companion object {
        /**
         * One shared instance, so every caller reuses the same lambda object.
         */
        val instance = WalkthroughComposableLambda()
    }
}
