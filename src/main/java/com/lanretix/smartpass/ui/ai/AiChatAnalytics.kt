/*
 * Builds Firebase analytics events for the AI agent chat: taps on selectable answers and several
 * views of a chat response. The constructor reads the event and user-property components once from
 * the analytics component for the application. Each track method maps parts of a PontaChatData, or
 * of a tapped item, onto category, action or label and then calls send.
 */
package com.lanretix.smartpass.ui.ai

import android.app.Application
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent
import com.lanretix.smartpass.core.model.PontaChatData
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import javax.inject.Inject

class AiChatAnalytics @Inject constructor(
    application: Application,
    internal val reproManager: ReproManager
) {
    internal val firebaseEvent: FirebaseAnalyticsEventComponent
    internal val firebaseUserProperty: FirebaseAnalyticsUserPropertyComponent

    init {
        val analyticsComponent = AnalyticsComponent.getInstance(application)
        firebaseEvent = analyticsComponent.firebaseEvent
        firebaseUserProperty = analyticsComponent.firebaseUserProperty
    }

    /**
     * apiName is put into the response event's category, so responses from the recommendation and
     * chat endpoints are told apart.
     */
    enum class ApiType(val apiName: String) {
        Recommendation("/agent/recommendations"),
        Chat("/agent/chat")
    }

    fun trackSelection(title: String, item: PontaAiChatItem.SelectableData, isTransition: Boolean) {
        // The title is the category, the item's text the action and the kind of answer the label.
        val label = if (isTransition) "検索画面_遷移" else "それ以外の回答_選択"
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            screenName = "AIエージェント"
            eventCategory = title
            eventAction = item.text
            eventLabel = label
        }
    }

    fun trackResponse(apiType: ApiType, data: PontaChatData) {
        val category = "AIエージェント_応答_${apiType.apiName}"
        // Only the first ContentDataList counts; its item texts are joined with underscores, so
        // "A" and "B" give "A_B", and without such a list the action is an empty string.
        val hearingAction = data.items
            .filterIsInstance<PontaChatData.ContentDataList>()
            .firstOrNull()
            ?.items
            ?.joinToString("_") { it.text } ?: ""

        // An empty suggestion list joins to an empty label.
        val suggestion = data.suggestion.joinToString("_")
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.AiAgentResponse) {
            eventCategory = category
            eventAction = hearingAction
            eventLabel = suggestion
        }
    }

    fun trackGrounding(data: PontaChatData) {
        val hasContentDataList = data.items.any {
            it is PontaChatData.ContentDataList
        }

        val hasGroundingData = data.items.any {
            it is PontaChatData.GroundingData
        }

        // Sends only if the response holds at least one content list or grounding item, and sets
        // only the label, from the suggestions.
        if (hasContentDataList || hasGroundingData) {
            firebaseEvent.send(FirebaseAnalyticsCustomEvent.AiAgentResponse) {
                eventLabel = data.suggestion.joinToString("_")
            }
        }
    }

    fun trackHearing(data: PontaChatData) {
        // Without any HearingData nothing is sent; only the first one is used.
        val hearingData = data.items.filterIsInstance<PontaChatData.HearingData>().firstOrNull() ?: return

        // Option texts "Yes" and "No" give the action "Yes_No".
        val ctLabel = hearingData.options.joinToString("_") { it.text }

        firebaseEvent.send(FirebaseAnalyticsCustomEvent.AiAgentResponse) {
            eventAction = ctLabel
        }
    }
}
