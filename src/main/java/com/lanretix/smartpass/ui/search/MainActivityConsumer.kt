/*
 * Logs a tap on the search screen's AI agent entry and then opens the AI chat on the activity it
 * is given.
 */
package com.lanretix.smartpass.ui.search

import androidx.core.util.Consumer
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent

class MainActivityConsumer(
    val fragment: TabSearchFragment,
) : Consumer<MainActivity> {
    override fun accept(mainActivity: MainActivity) {
        val analytics =
            fragment.aiChatAnalytics
        // The event is sent first, with its four fields set inside the builder, and only then does
        // the chat open.
        analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            screenName = "探す"
            eventCategory = "AIエージェント"
            eventAction = "AIエージェント_起動"
            eventLabel = "Pontaと探す"
        }
        mainActivity.openAiChat()
    }
}
