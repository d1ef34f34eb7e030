/*
 * Handles eight kinds of callbacks from the AI chat screen, choosing one by branch number and
 * casting both the captured target and the argument to the types that branch expects. Branch 0
 * logs the policy dialog tap and then either closes the screen or submits the agreement. Branches
 * 1 to 3 fill Firebase event parameters. The remaining branches replace list contents, store a
 * measured height, run a keyboard action callback or store typed text.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.layout.LayoutCoordinates
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.core.model.PontaChatData
import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

@Suppress("unused")
class AiChatEventSendFunction(
    private val target: Any,
    private val branch: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = when (branch) {
        0 -> {
            // A null policy means no agreement is needed; this one check decides both the logged
            // labels and what the button does.
            val requiredPolicy = p1 as PolicyContentInfo.PolicyContent?
            val activity = target as AiChatActivity
            val viewModel = activity.viewModel
            val onBackPressedFunction = activity.onBackPressedDispatcher::onBackPressed
            val showPolicy = requiredPolicy != null
            val analytics = viewModel.analytics
            // Label and action switch together on the same null check, so a logged tap always
            // pairs the matching button name with its action.
            val buttonName = if (showPolicy) "同意してはじめる" else "もどる"
            val actionName = if (showPolicy) "利用規約_同意" else "AIエージェント_閉じる"
            // The tap is sent before the screen is closed or the agreement starts.
            analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                screenName = "AIエージェント"
                eventCategory = "利用規約"
                eventAction = actionName
                eventLabel = buttonName
            }
            // Without a policy to agree to, the dialog button just closes the screen
            if (requiredPolicy == null) {
                onBackPressedFunction()
            } else {
                // The agreement runs in viewModelScope, so it is cancelled if the view model is
                // cleared.
                viewModel.onClickAgreementDialogButton(requiredPolicy)
            }
            Unit
        }

        1 -> {
            val send = p1 as FirebaseAnalyticsEventParams
            val shelfItem = target as PontaAiChatItem.ShelfItem
            send.screenName = "AIエージェント"
            send.eventCategory = shelfItem.respondent
            // The action joins id and text with an underscore; the label uses a one-based slot, so
            // index 0 is logged as slot 1.
            send.eventAction = "${shelfItem.id}_${shelfItem.text}"
            send.eventLabel = "特典情報_${shelfItem.index + 1}枠目_押下"
        }

        2 -> {
            val firebaseAnalyticsEventParams = p1 as FirebaseAnalyticsEventParams
            val pontaChatData = target as PontaChatData
            firebaseAnalyticsEventParams.screenName = "AIエージェント"
            firebaseAnalyticsEventParams.eventCategory = pontaChatData.respondent
        }

        3 -> {
            val send = p1 as FirebaseAnalyticsEventParams
            val input = target as AiChatItem.InputSuggestData
            send.screenName = "AIエージェント"
            send.eventCategory = "ユーザー質問"
            send.eventAction = input.text
            // The index is zero-based, so the first suggestion, index 0, is logged with 1 in the
            // label.
            send.eventLabel = "返信候補_${input.index + 1}枠目_押下"
        }

        4 -> {
            val newItems = p1 as List<AiChatItem>
            val items = target as SnapshotStateList<AiChatItem>
            // Clearing and then adding replaces the whole contents while keeping the same
            // SnapshotStateList instance instead of assigning a new one.
            items.clear()
            items.addAll(newItems)
        }

        5 -> {
            val coordinates = p1 as LayoutCoordinates
            // Keeps the measured height of the laid-out node
            (target as MutableIntState).intValue = coordinates.size.height
        }

        6 -> {
            p1 as KeyboardActionScope
            (target as () -> Unit).invoke()
        }

        else -> {
            // The typed text is stored exactly as received, with no trimming.
            val userInput = p1 as String
            (target as MutableState<String>).value = userInput
        }
    }
}
