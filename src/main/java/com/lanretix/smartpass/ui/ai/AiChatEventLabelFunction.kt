/*
 * Fills in the Firebase event parameters it is given, casting the argument to
 * FirebaseAnalyticsEventParams and setting fields from the captured text according to the branch
 * number.
 */
package com.lanretix.smartpass.ui.ai

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

class AiChatEventLabelFunction(
    private val text: String,
    private val branch: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val params = p1 as FirebaseAnalyticsEventParams
        return when (branch) {
            0 -> {
                params.eventCategory = "AIエージェント_初回ヒアリング"
                params.eventLabel = text
                Unit
            }

            // Unlike the other branches, this one sets the screen name and uses the text as the
            // category, leaving the label untouched.
            1 -> {
                params.screenName = "AIエージェント"
                params.eventCategory = text
                Unit
            }

            2 -> {
                params.eventCategory = "AIエージェント_オープニングトーク"
                params.eventLabel = text
                Unit
            }

            else -> {
                params.eventCategory = "AIエージェント_オープニングトーク"
                params.eventLabel = text
                Unit
            }
        }
    }
}
