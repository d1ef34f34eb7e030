/*
 * Fills in the Firebase parameters for an answer to a chat option, always using the captured
 * option's text as the label. The branch sets the category and action: branch 0 names the first
 * hearing question, branch 1 the opening talk, and any other branch the second hearing question.
 */
package com.lanretix.smartpass.ui.ai

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

class AiChatOptionAnalyticsFunction(
    private val item: PontaAiChatItem.OptionItem,
    private val branch: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val event = p1 as FirebaseAnalyticsEventParams
        return when (branch) {
            0 -> {
                // The screen name is the same in every branch; only category and action differ.
                event.screenName = "AIエージェント"
                event.eventCategory = "初回ヒアリング1問目"
                event.eventAction = "初回ヒアリング1問目_回答"
                event.eventLabel = item.text
                Unit
            }

            1 -> {
                event.screenName = "AIエージェント"
                event.eventCategory = "オープニングトーク"
                event.eventAction = "オープニングトーク_回答"
                event.eventLabel = item.text
                Unit
            }

            else -> {
                event.screenName = "AIエージェント"
                event.eventCategory = "初回ヒアリング2問目"
                event.eventAction = "初回ヒアリング2問目_回答"
                event.eventLabel = item.text
                Unit
            }
        }
    }
}
