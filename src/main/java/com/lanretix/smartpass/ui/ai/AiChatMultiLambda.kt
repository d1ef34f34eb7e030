/*
 * Runs one of several single-argument bodies chosen by the caseIndex fixed at construction, behind
 * the plain Function1 interface. Each call casts the untyped argument to the type its case
 * expects, so a mismatched argument throws ClassCastException before anything runs. The bodies
 * fall into four groups: LazyListScope builders that emit BasicText rows, analytics taggers that
 * write fixed strings into a FirebaseAnalyticsEventParams passed in by the caller, text getters
 * for chat options and content, and the fallback that calls destroy on an InnerWebView. An index
 * with no branch of its own, such as a negative one or one above 28, reaches that fallback.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import com.lanretix.pass.launcher.activity.InnerWebView
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.core.model.PontaChatData
import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.ai.data.AiChatUiState
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

/**
 * Single-argument lambdas of the AI chat screens; [caseIndex] selects which one runs.
 */
class AiChatMultiLambda(val caseIndex: Int) : Function1<Any?, Any?> {

    /**
     * The result is Unit for cases that emit rows or change their argument, and a text value for
     * cases 3, 4, 5 and 11, so callers must know which case they built before using the return
     * value.
     */
    override fun invoke(argument: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val scope = argument as LazyListScope
                // Emits one row per AiChatViewType entry in declaration order, showing the entry's
                // enum name as plain text.
                scope.items(AiChatViewType.entries) { viewType ->
                    BasicText(text = viewType.name)
                }
                return Unit
            }
            1 -> {
                val scope = argument as LazyListScope
                // Emits one row per inputSuggest element, rendered through toString, and emits
                // nothing when the list is empty.
                scope.items(footerPreviewUiState.inputSuggest) { suggestData ->
                    BasicText(text = suggestData.toString())
                }
                return Unit
            }
            2 -> {
                // Changes the caller's params object in place and returns Unit, so the caller
                // reads the tagged values from that object afterwards.
                val params = argument as FirebaseAnalyticsEventParams
                params.screenName = "AIエージェント"
                params.eventCategory = "ユーザー質問"
                params.eventAction = "キーボード入力"
                params.eventLabel = "送信"
                return Unit
            }
            3 -> {
                // Returns the option's text unchanged; cases 3 and 5 have identical bodies.
                val item = argument as PontaChatData.OptionItem
                return item.text
            }
            4 -> {
                val data = argument as PontaChatData.ContentData
                return data.text
            }
            5 -> {
                val item = argument as PontaChatData.OptionItem
                return item.text
            }
            6 -> {
                // Cases 6 and 7 set the same category, action and label and differ only in
                // screenName.
                val params = argument as FirebaseAnalyticsEventParams
                params.screenName = "ホーム"
                params.eventCategory = "AIエージェント"
                params.eventAction = "AIエージェント_起動"
                params.eventLabel = "Pontaと探す"
                return Unit
            }
            7 -> {
                val params = argument as FirebaseAnalyticsEventParams
                params.screenName = "探す"
                params.eventCategory = "AIエージェント"
                params.eventAction = "AIエージェント_起動"
                params.eventLabel = "Pontaと探す"
                return Unit
            }
            8 -> {
                // Only eventCategory is written, so screenName, eventAction and eventLabel keep
                // whatever the caller had already put in params.
                val params = argument as FirebaseAnalyticsEventParams
                params.eventCategory = "AIエージェント_表示対象"
                return Unit
            }
            9 -> {
                val params = argument as FirebaseAnalyticsEventParams
                params.screenName = "AIエージェント"
                return Unit
            }
            10 -> {
                // Case 10 sets the same screenName as case 9 and adds a category; case 12 follows
                // the same pattern with a different category.
                val params = argument as FirebaseAnalyticsEventParams
                params.screenName = "AIエージェント"
                params.eventCategory = "利用規約"
                return Unit
            }
            11 -> {
                // Returns the text of an OtherOption, a separate type from the
                // PontaChatData.OptionItem read in cases 3 and 5.
                val option = argument as PontaAiChatItem.OtherOption
                return option.text
            }
            12 -> {
                val params = argument as FirebaseAnalyticsEventParams
                params.screenName = "AIエージェント"
                params.eventCategory = "エラーダイアログ"
                return Unit
            }
            13 -> {
                argument as PontaAiChatItem.SelectableData
                return Unit
            }
            14 -> {
                argument as List<*>
                return Unit
            }
            15 -> {
                argument as List<*>
                return Unit
            }
            16 -> {
                argument as PontaAiChatItem.SelectableData
                return Unit
            }
            17 -> {
                argument as PontaAiChatItem.SelectableData
                return Unit
            }
            18 -> {
                argument as List<*>
                return Unit
            }
            19 -> {
                argument as AiChatUiState.PontaState
                return Unit
            }
            20 -> {
                argument as PontaAiChatItem.SelectableData
                return Unit
            }
            21 -> {
                argument as PontaAiChatItem.SelectableData
                return Unit
            }
            22 -> {
                argument as AiChatUiState.DialogType
                return Unit
            }
            23 -> {
                argument as String
                return Unit
            }
            24 -> {
                argument as PolicyContentInfo.PolicyContent?
                return Unit
            }
            25 -> {
                argument as PontaAiChatItem.SelectableData
                return Unit
            }
            26 -> {
                argument as AiChatItem.InputData
                return Unit
            }
            27 -> {
                argument as Boolean
                return Unit
            }
            28 -> {
                argument as AiChatUiState.PontaState
                return Unit
            }
            else -> {
                // After destroy the caller must not use this view again.
                val view = argument as InnerWebView
                view.destroy()
                return Unit
            }
        }
    }
}
