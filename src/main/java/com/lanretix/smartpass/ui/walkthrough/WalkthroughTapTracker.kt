/*
 * Sends a Firebase tap event through the walkthrough analytics component, with
 * WalkthroughEventBuilder filling the parameters: type 0 uses builder 2, and any other type uses
 * builder 1.
 */
package com.lanretix.smartpass.ui.walkthrough

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent

class WalkthroughTapTracker(val walkthroughAnalytics: WalkthroughAnalytics, val type: Int) : () -> Unit {
    override fun invoke() {
        when (type) {
            // Skip button tap
            0 -> walkthroughAnalytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap, WalkthroughEventBuilder(2))
            // Start button tap
            else -> walkthroughAnalytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap, WalkthroughEventBuilder(1))
        }
    }
}
