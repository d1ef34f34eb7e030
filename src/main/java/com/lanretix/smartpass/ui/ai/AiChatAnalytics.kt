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
    private val reproManager: ReproManager
) {
    internal val firebaseEvent: FirebaseAnalyticsEventComponent
    private val firebaseUserProperty: FirebaseAnalyticsUserPropertyComponent

    init {
        val analyticsComponent = AnalyticsComponent.getInstance(application)
        firebaseEvent = analyticsComponent.firebaseEvent
        firebaseUserProperty = analyticsComponent.firebaseUserProperty
    }

    enum class ApiType(val apiName: String) {
        Recommendation("/agent/recommendations"),
        Chat("/agent/chat")
    }

    fun trackSelection(title: String, item: PontaAiChatItem.SelectableData, isTransition: Boolean) {
        // The category goes into the label and the title into the action.
        val category = if (isTransition) "検索画面_遷移" else "それ以外の回答_選択"
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            setLabel(category)
            setAction(title)
            setContent(item.type.eventLabel)
            setPageTitle("")
            setPageType("hfSearchResult")
            setRedirectURLOrFlag("")
        }
    }

    fun trackResponse(apiType: ApiType, data: PontaChatData) {
        // The path in apiName becomes part of the category text.
        val category = "AIエージェント_応答_${apiType.apiName}"
        // Only the first ContentDataList counts, and its item titles are joined with "_", so
        // titles "A" and "B" give "A_B"; with no such item the action is an empty string.
        val hearingAction = data.items
            .filterIsInstance<PontaChatData.ContentDataList>()
            .firstOrNull()
            ?.items
            ?.joinToString("_") { it.title } ?: ""

        // An empty suggestion list yields an empty label.
        val suggestion = data.suggestion.joinToString("_")
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.AiAgentResponse) {
            setCategory(category)
            setAction(hearingAction)
            setLabel(suggestion)
        }
    }

    fun trackGrounding(data: PontaChatData) {
        val hasContentDataList = data.items.any {
            it is PontaChatData.ContentDataList
        }

        val hasGroundingData = data.items.any {
            it is PontaChatData.GroundingData
        }

        // Nothing is sent unless the reply holds at least one ContentDataList or GroundingData
        // item.
        if (hasContentDataList || hasGroundingData) {
            firebaseEvent.send(FirebaseAnalyticsCustomEvent.AiAgentResponse) {
                setLabel(data.suggestion.joinToString("_"))
            }
        }
    }

    fun trackHearing(data: PontaChatData) {
        // Without any HearingData nothing is sent, and only the first one's option titles are
        // used.
        val hearingData = data.items.filterIsInstance<PontaChatData.HearingData>().firstOrNull() ?: return

        val ctLabel = hearingData.options.joinToString("_") { it.title }

        firebaseEvent.send(FirebaseAnalyticsCustomEvent.AiAgentResponse) {
            setAction(ctLabel)
        }
    }
}
