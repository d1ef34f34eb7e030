/*
 * Fills Firebase event parameters for the walkthrough screen. Type 0 sets only the screen name.
 * Type 1 fills the parameters for the start tap, and any other type fills them for the skip tap.
 */
package com.lanretix.smartpass.ui.walkthrough

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

class WalkthroughEventBuilder(val type: Int) : (FirebaseAnalyticsEventParams) -> Unit {
    override fun invoke(params: FirebaseAnalyticsEventParams) {
        when (type) {
            // Category, action and label are left as they already are on params.
            0 -> {
                params.screenName = "ウォークスルー"
            }

            1 -> {
                params.screenName = "ウォークスルー"
                params.eventCategory = "ウォークスルー"
                params.eventAction = "はじめる"
                // The start and skip events share this label and differ only in their action.
                params.eventLabel = "ホーム_遷移"
            }

            else -> {
                params.screenName = "ウォークスルー"
                params.eventCategory = "ウォークスルー"
                params.eventAction = "スキップ"
                params.eventLabel = "ホーム_遷移"
            }
        }
    }
}
