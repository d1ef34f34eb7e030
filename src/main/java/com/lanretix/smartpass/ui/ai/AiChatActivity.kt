package com.lanretix.smartpass.ui.ai

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.AiChatViewModel.ActivityEvent
import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.ai.data.AiChatUiState
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.ai.data.PontaChatViewItem
import com.lanretix.smartpass.ui.ai.data.UserAiChatItem
import com.lanretix.smartpass.worker.AiChatWorker
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Needed for Hilt to supply the view model below.
 */
@AndroidEntryPoint
class AiChatActivity : AppCompatActivity() {
    companion object

    /**
     * Retained across configuration changes, so queued events and chat state survive rotation.
     */
    private val viewModel by viewModels<AiChatViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is set for edge-to-edge drawing before any
        // content is attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Events accumulate in a list in the view model and are handled in order. Because
        // collection only runs while STARTED, a request queued while the window is hidden stays in
        // the list and fires once the screen is visible again.
        viewModel.events
            .onEach { events ->
                events.forEach { event ->
                    when (event) {
                        is ActivityEvent.WebViewRequest -> {
                            // The path goes back to the caller as the "webview" result extra; this
                            // screen does not open it itself.
                            val intent = Intent().apply {
                                putExtra("webview", event.path)
                            }
                            // The result is set before going back so the caller receives it when
                            // this activity finishes.
                            setResult(RESULT_OK, intent)
                            // Going back through the dispatcher lets any registered back callbacks
                            // run first. With none registered, the activity finishes.
                            onBackPressedDispatcher.onBackPressed()
                        }

                        is ActivityEvent.BrowserRequest -> {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(event.url)
                            ).apply {
                                // The browser opens in its own task instead of on top of this chat
                                // screen.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            }
                            startActivity(intent)
                        }
                    }
                    // Every event equal to the one just handled is removed, so two equal queued
                    // requests collapse into a single action. Removal happens after the action, so
                    // an event left in the list is one not yet acted on.
                    viewModel.mutableEvents.update { it.filter { e -> e != event } }
                }
            }
            /*
               ウィンドウが隠れている場合にイベントの受信を一時停止し、
               ユーザーから見えるようになったら再開する。
            */
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .launchIn(lifecycleScope)

        setContent {
            // The screen recomposes on every new uiState value.
            val uiState by viewModel.uiState.collectAsState()

            SmartpassTheme {
                // Each callback logs to analytics and forwards to the manager. onSendMessage adds
                // the user's text as a message and enqueues an AiChatWorker PontaChat job with
                // that text as its token, whether it was typed or picked from suggestions.
                AiChatScreen(
                    uiState = uiState,
                    onClickItem = { item ->
                        // TAP タップログを送信
                        if (item is PontaAiChatItem.ShelfItem) {
                            viewModel.analytics.firebaseEvent.send(
                                event = FirebaseAnalyticsCustomEvent.Tap,
                                parameterFactory = {
                                    AiChatEventSendFunction(
                                        AiCaPage.MAIN.screenId,
                                        AiCaTarget.SHELF.targetId,
                                        AiCaTapType.NONE.tapType,
                                        item.url
                                    )
                                }
                            )

                            // The request is queued rather than acted on here. The event collector
                            // above sets the result and closes this screen.
                            viewModel.mutableEvents.update {
                                it + ActivityEvent.WebViewRequest(item.url)
                            }
                        } else if (item is PontaAiChatItem.SimpleOptionItem) {
                            // The opening flow moves FirstHearing, then SecondHearing, then None,
                            // or OpeningTalk, then None. Each option tap advances the state and
                            // logs the answer under the input id of the question it answered. In
                            // any other state, option taps do nothing.
                            when (viewModel.manager.openingState) {
                                AiChatManager.OpeningState.FirstHearing -> {
                                    // Both the view model and the manager are moved to
                                    // SecondHearing. This branch's logging and requests are keyed
                                    // on the manager's state.
                                    viewModel.setOpeningState(AiChatManager.OpeningState.SecondHearing)

                                    // The first answer is stored as a user property in both
                                    // analytics backends under the same name. A later answer
                                    // overwrites the earlier one.
                                    viewModel.analytics.firebaseUserProperty.setInterestQ1(item.getText())
                                    viewModel.analytics.reproManager.setProperty(
                                        key = "interest_q1",
                                        value = item.getText()
                                    )

                                    // TAP タップログを送信
                                    viewModel.analytics.firebaseEvent.send(
                                        event = FirebaseAnalyticsCustomEvent.Tap,
                                        parameterFactory = {
                                            AiChatOptionAnalyticsFunction(
                                                AiCaPage.OPENING.screenId,
                                                AiCaTarget.ANSWER.targetId,
                                                AiCaTapType.NORMAL.tapType,
                                                AiChatItemValue.InputId.FIRST_Q.value,
                                                item.getText()
                                            )
                                        }
                                    )

                                    // The user's choice is shown as their own message before the
                                    // second question is requested, so it appears above the reply.
                                    viewModel.manager.addChatItem(
                                        UserAiChatItem.Message(item.getText())
                                    )
                                    viewModel.manager.setOpeningState(AiChatManager.OpeningState.SecondHearing)
                                    // Launched in viewModelScope rather than lifecycleScope so the
                                    // second-hearing request is not cancelled when the activity is
                                    // recreated.
                                    viewModel.viewModelScope.launch {
                                        requestSecondHearing(
                                            viewModel = viewModel,
                                            selectedItem = item
                                        )
                                    }
                                }

                                AiChatManager.OpeningState.SecondHearing -> {
                                    viewModel.setOpeningState(AiChatManager.OpeningState.None)

                                    // TAP タップログを送信
                                    viewModel.analytics.firebaseEvent.send(
                                        event = FirebaseAnalyticsCustomEvent.Tap,
                                        parameterFactory = {
                                            AiChatOptionAnalyticsFunction(
                                                AiCaPage.OPENING.screenId,
                                                AiCaTarget.ANSWER.targetId,
                                                AiCaTapType.NORMAL.tapType,
                                                AiChatItemValue.InputId.SECOND_Q.value,
                                                item.getText()
                                            )
                                        }
                                    )

                                    // The second answer ends the opening flow. The chosen option
                                    // is sent through the view model.
                                    viewModel.testSendOption(item)
                                }

                                AiChatManager.OpeningState.OpeningTalk -> {
                                    viewModel.setOpeningState(AiChatManager.OpeningState.None)

                                    // TAP タップログを送信
                                    viewModel.analytics.firebaseEvent.send(
                                        event = FirebaseAnalyticsCustomEvent.Tap,
                                        parameterFactory = {
                                            AiChatOptionAnalyticsFunction(
                                                AiCaPage.OPENING.screenId,
                                                AiCaTarget.ANSWER.targetId,
                                                AiCaTapType.NORMAL.tapType,
                                                AiChatItemValue.InputId.OPENING_TALK.value,
                                                item.getText()
                                            )
                                        }
                                    )

                                    // Same as the second question: the opening talk ends after one
                                    // option.
                                    viewModel.testSendOption(item)
                                }

                                else -> {
                                    // do nothing
                                }
                            }
                        } else if (item is PontaAiChatItem.InputOptionItem) {
                            // This block only records analytics per opening state. The message,
                            // the state reset and the follow-up below run for every state,
                            // including None.
                            when (viewModel.manager.openingState) {
                                AiChatManager.OpeningState.FirstHearing -> { // 1問目の自由記述
                                    viewModel.analytics.firebaseUserProperty.setInterestQ1(item.getText())
                                    viewModel.analytics.reproManager.setProperty(
                                        key = "interest_q1",
                                        value = item.getText()
                                    )

                                    // TAP タップログを送信
                                    viewModel.analytics.firebaseEvent.send(
                                        event = FirebaseAnalyticsCustomEvent.Tap,
                                        parameterFactory = {
                                            AiChatOptionAnalyticsFunction(
                                                AiCaPage.OPENING.screenId,
                                                AiCaTarget.ANSWER.targetId,
                                                AiCaTapType.NORMAL.tapType,
                                                AiChatItemValue.InputId.FIRST_Q.value,
                                                item.getText()
                                            )
                                        }
                                    )
                                }

                                AiChatManager.OpeningState.SecondHearing -> { // 2問目の自由記述
                                    // TAP タップログを送信
                                    viewModel.analytics.firebaseEvent.send(
                                        event = FirebaseAnalyticsCustomEvent.Tap,
                                        parameterFactory = {
                                            AiChatOptionAnalyticsFunction(
                                                AiCaPage.OPENING.screenId,
                                                AiCaTarget.ANSWER.targetId,
                                                AiCaTapType.NORMAL.tapType,
                                                AiChatItemValue.InputId.SECOND_Q.value,
                                                item.getText()
                                            )
                                        }
                                    )
                                }

                                AiChatManager.OpeningState.OpeningTalk -> { // オープニングの自由記述
                                    // TAP タップログを送信
                                    viewModel.analytics.firebaseEvent.send(
                                        event = FirebaseAnalyticsCustomEvent.Tap,
                                        parameterFactory = {
                                            AiChatOptionAnalyticsFunction(
                                                AiCaPage.OPENING.screenId,
                                                AiCaTarget.ANSWER.targetId,
                                                AiCaTapType.NORMAL.tapType,
                                                AiChatItemValue.InputId.OPENING_TALK.value,
                                                item.getText()
                                            )
                                        }
                                    )
                                }

                                else -> {
                                    // do nothing
                                }
                            }

                            // Captured before the state is reset to None two lines below. Reading
                            // openingState after that reset would always give false, so the first
                            // free-text answer would never reach requestFreeInput.
                            val isFirstQuestion =
                                viewModel.manager.openingState == AiChatManager.OpeningState.FirstHearing

                            viewModel.manager.addChatItem(
                                UserAiChatItem.Message(item.getText())
                            )
                            // After any free-text answer the opening flow ends. No further hearing
                            // questions follow.
                            viewModel.setOpeningState(AiChatManager.OpeningState.None)
                            // The single Empty item is a placeholder Ponta turn. After the first
                            // question it is handed to requestFreeInput as the animation item.
                            // Otherwise it is added to the chat view directly, with no request
                            // made here.
                            val pontaItem = PontaChatViewItem(
                                listOf(PontaAiChatItem.Empty),
                                emptyList()
                            )
                            if (isFirstQuestion) {
                                // Runs in viewModelScope for the same reason: the free-input
                                // request should outlive activity recreation.
                                viewModel.viewModelScope.launch {
                                    requestFreeInput(
                                        viewModel = viewModel,
                                        selectedItem = item,
                                        animationItem = pontaItem
                                    )
                                }
                            } else {
                                viewModel.manager.addChatViewItem(
                                    newItem = pontaItem
                                )
                            }
                        } else if (item is PontaAiChatItem.OtherOption) {
                            val context = viewModel.application
                            val titleText = context.getString(R.string.ai_chat_other_bottom_sheet_title)

                            // The third argument is false here and true for Citation and
                            // SearchKeyword.
                            viewModel.analytics.trackSelection(titleText, item, false)

                            // Unlike Citation and SearchKeyword, this sends the chosen option
                            // onward rather than opening a browser.
                            viewModel.testSendOption(item)
                        } else if (item is PontaAiChatItem.Citation) {
                            val context = viewModel.application
                            val titleText = context.getString(R.string.ai_chat_citation)

                            viewModel.analytics.trackSelection(titleText, item, true)

                            // Citation URLs open in an external browser, while shelf items go back
                            // to the caller as a WebView path.
                            viewModel.mutableEvents.update {
                                it + ActivityEvent.BrowserRequest(item.url)
                            }
                        } else if (item is PontaAiChatItem.SearchKeyword) {
                            val context = viewModel.application
                            val titleText = context.getString(R.string.ai_chat_search_keyword)

                            viewModel.analytics.trackSelection(titleText, item, true)

                            val googlePrefix = "https://www.google.com/search"
                            val googleSearchUrl = googlePrefix.toUri().buildUpon()
                                .appendQueryParameter("q", item.value)
                                .build()
                                .toString()

                            viewModel.mutableEvents.update {
                                it + ActivityEvent.BrowserRequest(googleSearchUrl)
                            }
                        } else if (item is PontaAiChatItem.BottomSheetOptionItem) {
                            // The response log for the bottom sheet is sent only during the
                            // opening talk. Outside it, tapping this item has no effect here.
                            if (viewModel.manager.openingState == AiChatManager.OpeningState.OpeningTalk) {
                                // Example: others with texts "A" and "B" give "A_B". With no
                                // others the label is an empty string.
                                val labelText = item.others.joinToString("_") { it.getText() }

                                // AI_AGENT_RESPONSE AIエージェントレスポンスログを送信
                                viewModel.analytics.firebaseEvent.send(
                                    event = FirebaseAnalyticsCustomEvent.AiAgentResponse,
                                    parameterFactory = {
                                        AiChatEventLabelFunction(labelText, AiCaEventType.LAST_OPENING_TALK.eventTypeId)
                                    }
                                )
                            }
                        }
                    },
                    onSendMessage = { data ->
                        if (data is AiChatItem.InputKeyboardData) {
                            // KEYBOARD_SEND キーボード送信ログを送信
                            viewModel.analytics.firebaseEvent.send(
                                event = FirebaseAnalyticsCustomEvent.KeyboardSend,
                                parameterFactory = {
                                    AiChatEventFunction(
                                        AiCaPage.MAIN.screenId
                                    )
                                }
                            )
                        } else if (data is AiChatItem.InputSuggestData) {
                            // TAP タップログを送信
                            viewModel.analytics.firebaseEvent.send(
                                event = FirebaseAnalyticsCustomEvent.Tap,
                                parameterFactory = {
                                    AiChatEventSendFunction(
                                        AiCaPage.MAIN.screenId,
                                        AiCaTarget.SUGGESTED_Q.targetId,
                                        AiCaTapType.NONE.tapType,
                                        data.getText()
                                    )
                                }
                            )
                        }

                        viewModel.manager.addChatItem(
                            UserAiChatItem.Message(data.getText())
                        )

                        AiChatWorker.enqueueWork(
                            context = viewModel.application,
                            manager = viewModel.manager,
                            operation = AiChatWorker.Operation.PontaChat,
                            token = data.getText()
                        )
                    },
                    onSwipeStart = ::finish,
                    onPontaMessageComplete = {
                        viewModel.manager.cancelResponse()
                    },
                    onUpdateShowFooterInputGuide = { shouldShowInputGuide ->
                        viewModel.manager.sendQuestion(
                            question = null,
                            shouldShowInputGuide = shouldShowInputGuide
                        )
                    },
                    onPontaIconStateChanged = { state ->
                        viewModel.manager.updatePontaState(state)
                    },
                    onShowScreen = {
                        // SCREEN_VIEW 画面閲覧ログを送信
                        viewModel.analytics.firebaseEvent.send(
                            event = FirebaseAnalyticsCustomEvent.ScreenView,
                            parameterFactory = {
                                AiChatEventFunction(AiCaPage.MAIN.screenId)
                            }
                        )
                    },
                    onShowDialog = { dialogType ->
                        when (dialogType) {
                            AiChatUiState.DialogType.ConfirmScreenTransition -> {
                                // IMPRESSION 表示ログを送信
                                viewModel.analytics.firebaseEvent.send(
                                    event = FirebaseAnalyticsCustomEvent.Impression,
                                    parameterFactory = {
                                        AiChatMultiLambda(
                                            { AiCaPage.DIALOG.screenId },
                                            { AiCaTarget.DIALOG_BROWSER_WEBVIEW.targetId }
                                        )
                                    }
                                )
                            }

                            AiChatUiState.DialogType.ConfirmNetwork -> {
                                // IMPRESSION 表示ログを送信
                                viewModel.analytics.firebaseEvent.send(
                                    event = FirebaseAnalyticsCustomEvent.Impression,
                                    parameterFactory = {
                                        AiChatMultiLambda(
                                            { AiCaPage.DIALOG.screenId },
                                            { AiCaTarget.DIALOG_NETWORK.targetId }
                                        )
                                    }
                                )
                            }
                        }
                    },
                    onShowBottomSheet = { value ->
                        // IMPRESSION 表示ログを送信
                        viewModel.analytics.firebaseEvent.send(
                            event = FirebaseAnalyticsCustomEvent.Impression,
                            parameterFactory = {
                                AiChatEventLabelFunction(value, AiCaTarget.BOTTOM_SHEET_OTHER.targetId)
                            }
                        )
                    },
                    onShowFailureDialog = {
                        // TAP タップログを送信
                        viewModel.analytics.firebaseEvent.send(
                            event = FirebaseAnalyticsCustomEvent.Tap,
                            parameterFactory = {
                                AiChatEventFunction(AiCaPage.OPENING.screenId)
                            }
                        )
                    }
                )
            }
        }
    }
}
