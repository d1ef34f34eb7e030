/*
 * Routes AI chat callbacks to the view model's analytics, choosing the behaviour by mode. Mode 0
 * takes a Boolean and, only when it is true, clears the AI agent used flag in the Firebase user
 * property and sets it to "0" through reproManager. Mode 1 and any mode above 2 pass the chat data
 * to trackHearing. Mode 2 reports the options of the first hearing item as an AiAgentResponse
 * Firebase event.
 */
package com.lanretix.smartpass.ui.ai

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.PontaChatData

class AiChatEventHandler(val viewModel: AiChatViewModel, val mode: Int) : Function1<Any, Unit> {
    override fun invoke(data: Any) {
        when (mode) {
            0 -> {
                // Any argument that is not a Boolean makes this cast throw ClassCastException, and
                // false does nothing.
                val booleanValue = data as Boolean
                if (booleanValue) {
                    viewModel.analytics.firebaseUserProperty.setAiAgentUsedFlag(false)
                    viewModel.analytics.reproManager.setUserProperty("ai_agent_used_flag", "0")
                }
            }
            1 -> {
                val aiChatData = data as PontaChatData
                viewModel.analytics.trackHearing(aiChatData)
            }
            2 -> {
                val aiChatData = data as PontaChatData
                val analytics = viewModel.analytics
                // Only the first hearing item of the response is reported.
                val iterator = aiChatData.items.iterator()
                // Stays null when no item is HearingData, and then no event is sent.
                var hearingData: PontaChatData.HearingData? = null
                while (iterator.hasNext()) {
                    val chatItem = iterator.next()
                    if (chatItem is PontaChatData.HearingData) {
                        hearingData = chatItem
                        break
                    }
                }
                if (hearingData != null) {
                    val options = hearingData.options
                    // Each option is mapped to its text by AiChatMultiLambda(5), then joined
                    // with underscores. For example, three options give "a_b_c"; no options give
                    // an empty string.
                    val clickOption = options.joinToString(separator = "_") { AiChatMultiLambda(5).invoke(it) as String }
                    val firebaseEvent = analytics.firebaseEvent
                    val aiAgentResponse = FirebaseAnalyticsCustomEvent.AiAgentResponse
                    // The joined option text goes to AiChatEventLabelFunction, which is applied to
                    // the event builder inside send on the next line.
                    val keyValues = AiChatEventLabelFunction(clickOption, 2)
                    firebaseEvent.send(aiAgentResponse) { keyValues.invoke(this) }
                }
            }
            else -> {
                // Same as mode 1: every mode above 2 also reports through trackHearing.
                val aiChatData = data as PontaChatData
                viewModel.analytics.trackHearing(aiChatData)
            }
        }
    }
}
