/*
 * Hosts the AI chat screen: it renders the view model's UI state with Compose and turns each tap
 * or input into analytics logs plus calls on the view model and its manager. Navigation is routed
 * through viewModel.mutableEvents: callbacks append a WebViewRequest or BrowserRequest, and a
 * collector set up in onCreate handles each event and then removes it. A WebViewRequest hands its
 * URL back to the calling activity as the result and closes this screen, while a BrowserRequest
 * opens a view intent. Option taps read manager.openingState at tap time, which picks both the
 * analytics argument and the follow-up request.
 */
package com.lanretix.smartpass.ui.ai

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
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

@AndroidEntryPoint
class AiChatActivity : Hilt_AiChatActivity() {
    companion object

    /**
     * Created lazily by the viewModels delegate and kept across configuration changes, so pending
     * events and chat state outlive a rotation; internal so other code in the module can reach it.
     */
    internal val viewModel by viewModels<AiChatViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window draws behind the system bars from the first
        // frame.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Each emission is a whole list of pending events; every event in it is handled in list
        // order.
        viewModel.events
            .onEach { events ->
                events.forEach { event ->
                    when (event) {
                        is ActivityEvent.WebViewRequest -> {
                            // The URL travels back under the "webview" extra with RESULT_OK, so
                            // the caller decides how to show it.
                            val intent = Intent().apply {
                                putExtra("webview", event.url)
                            }
                            setResult(RESULT_OK, intent)
                            // Closes the screen through the back dispatcher rather than finish(),
                            // so any registered back callback runs first; the result set above is
                            // delivered when the activity finishes.
                            onBackPressedDispatcher.onBackPressed()
                        }

                        is ActivityEvent.BrowserRequest -> {
                            // The event's URL string is parsed as-is into an ACTION_VIEW intent
                            // for whatever app handles it.
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(event.url)
                            ).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            }
                            startActivity(intent)
                        }
                    }
                    // Removes every entry equal to the handled event from the shared list, so the
                    // same request is not acted on again.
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
            // collectAsState re-runs the composition whenever uiState emits, so AiChatScreen
            // always receives the latest state.
            val uiState by viewModel.uiState.collectAsState()

            SmartpassTheme {
                // Each callback logs to analytics and forwards to the manager. onInput adds the
                // user's text as a message and enqueues an AiChatWorker PontaChat job with that
                // text, whether it was typed or picked from suggestions.
                AiChatScreen(
                    uiState = uiState,
                    onSelect = { item ->
                        if (item is PontaAiChatItem.ShelfItem) {
                            // TAP タップログを送信
                            viewModel.analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                                // A shelf tap logs a Tap event and then queues a WebViewRequest,
                                // which the collector above turns into an activity result plus
                                // close.
                                AiChatEventSendFunction(item, 1).invoke(this)
                            }

                            viewModel.mutableEvents.update {
                                it + ActivityEvent.WebViewRequest(item.url)
                            }
                        } else if (item is PontaAiChatItem.SimpleOptionItem) {
                            // The opening flow moves FirstHearing, then SecondHearing, then None,
                            // or OpeningTalk, then None. Each option tap advances the state and
                            // logs the answer under the question it answered. In any other state,
                            // option taps do nothing.
                            when (viewModel.manager.openingState) {
                                // First answer: the state moves to SecondHearing before anything
                                // else, so a second tap arriving during the request falls into the
                                // SecondHearing branch instead of repeating this one.
                                AiChatManager.OpeningState.FirstHearing -> {
                                    viewModel.setOpeningState(AiChatManager.OpeningState.SecondHearing)

                                    // The chosen text is stored as the interest_q1 user property
                                    // in both Firebase and the Repro manager.
                                    viewModel.analytics.firebaseUserProperty.setInterestQ1(item.text)
                                    viewModel.analytics.reproManager.setUserProperty("interest_q1", item.text)

                                    // TAP タップログを送信
                                    viewModel.analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                                        AiChatOptionAnalyticsFunction(item, 0).invoke(this)
                                    }

                                    // The user's choice is added as a chat message before the
                                    // second-hearing request is started.
                                    viewModel.manager.addChatItem(UserAiChatItem.Message(item.text))
                                    viewModel.manager.setOpeningState(AiChatManager.OpeningState.SecondHearing)
                                    // The request runs in viewModelScope, so it is not cancelled
                                    // when the activity is recreated.
                                    viewModel.requestSecondHearing(item)
                                }

                                // Second answer ends the opening flow; the second argument to the
                                // analytics function is 2 here, 1 for OpeningTalk and 0 for
                                // FirstHearing, matching the InputOptionItem branch below.
                                AiChatManager.OpeningState.SecondHearing -> {
                                    viewModel.setOpeningState(AiChatManager.OpeningState.None)

                                    // TAP タップログを送信
                                    viewModel.analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                                        AiChatOptionAnalyticsFunction(item, 2).invoke(this)
                                    }

                                    viewModel.sendOption(item)
                                }

                                AiChatManager.OpeningState.OpeningTalk -> {
                                    viewModel.setOpeningState(AiChatManager.OpeningState.None)

                                    // TAP タップログを送信
                                    viewModel.analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                                        AiChatOptionAnalyticsFunction(item, 1).invoke(this)
                                    }

                                    viewModel.sendOption(item)
                                }

                                else -> {
                                    // do nothing
                                }
                            }
                        } else if (item is PontaAiChatItem.InputOptionItem) {
                            // Free-text options only log here; the state change for every case
                            // happens after this when.
                            when (viewModel.manager.openingState) {
                                AiChatManager.OpeningState.FirstHearing -> { // 1問目の自由記述
                                    viewModel.analytics.firebaseUserProperty.setInterestQ1(item.text)
                                    viewModel.analytics.reproManager.setUserProperty("interest_q1", item.text)

                                    // TAP タップログを送信
                                    viewModel.analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                                        AiChatOptionAnalyticsFunction(item, 0).invoke(this)
                                    }
                                }

                                AiChatManager.OpeningState.SecondHearing -> { // 2問目の自由記述
                                    // TAP タップログを送信
                                    viewModel.analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                                        AiChatOptionAnalyticsFunction(item, 2).invoke(this)
                                    }
                                }

                                AiChatManager.OpeningState.OpeningTalk -> { // オープニングの自由記述
                                    // TAP タップログを送信
                                    viewModel.analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                                        AiChatOptionAnalyticsFunction(item, 1).invoke(this)
                                    }
                                }

                                else -> {
                                    // do nothing
                                }
                            }

                            // Read before setOpeningState(None) below; if it were read afterwards
                            // it would always be false and the free-input request would never be
                            // made.
                            val isFirstQuestion =
                                viewModel.manager.openingState == AiChatManager.OpeningState.FirstHearing

                            // In every state, including None, the typed text becomes a user
                            // message and the opening flow ends.
                            viewModel.manager.addChatItem(UserAiChatItem.Message(item.text))
                            viewModel.setOpeningState(AiChatManager.OpeningState.None)
                            // Placeholder Ponta view with a single Empty item: for the first
                            // question it goes to requestFreeInput, otherwise it is added to the
                            // chat directly and no request is made.
                            val pontaItem = PontaChatViewItem(
                                listOf(PontaAiChatItem.Empty),
                                emptyList()
                            )
                            if (isFirstQuestion) {
                                // Runs in viewModelScope, so the free-input request outlives
                                // activity recreation.
                                viewModel.requestFreeInput(item, pontaItem)
                            } else {
                                viewModel.manager.addChatViewItem(pontaItem)
                            }
                        } else if (item is PontaAiChatItem.OtherOption) {
                            // The bottom sheet title string is passed to the selection tracker
                            // with false; this option is then sent without changing the opening
                            // state.
                            val titleText = viewModel.application.getString(R.string.ai_chat_other_bottom_sheet_title)

                            viewModel.analytics.trackSelection(titleText, item, false)

                            viewModel.sendOption(item)
                        } else if (item is PontaAiChatItem.Citation) {
                            // Citation taps are tracked with true and open the cited URL
                            // externally rather than returning it to the caller.
                            val titleText = viewModel.application.getString(R.string.ai_chat_citation)

                            viewModel.analytics.trackSelection(titleText, item, true)

                            viewModel.mutableEvents.update {
                                it + ActivityEvent.BrowserRequest(item.url)
                            }
                        } else if (item is PontaAiChatItem.SearchKeyword) {
                            val titleText = viewModel.application.getString(R.string.ai_chat_search_keyword)

                            viewModel.analytics.trackSelection(titleText, item, true)

                            val googlePrefix = "https://www.google.com/search"
                            val googleSearchUrl = googlePrefix.toUri().buildUpon()
                                .appendQueryParameter("q", item.text)
                                .build()
                                .toString()

                            viewModel.mutableEvents.update {
                                it + ActivityEvent.BrowserRequest(googleSearchUrl)
                            }
                        } else if (item is PontaAiChatItem.BottomSheetOptionItem) {
                            // Bottom-sheet items are only logged, and only during OpeningTalk; in
                            // other states the tap has no effect here.
                            if (viewModel.manager.openingState == AiChatManager.OpeningState.OpeningTalk) {
                                // Label joins the texts of the item's others with underscores,
                                // e.g. others "A" and "B" give "A_B".
                                val labelText = item.others.joinToString("_") { it.text }

                                // AI_AGENT_RESPONSE AIエージェントレスポンスログを送信
                                viewModel.analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.AiAgentResponse) {
                                    AiChatEventLabelFunction(labelText, 2).invoke(this)
                                }
                            }
                        }
                    },
                    onInput = { data ->
                        if (data is AiChatItem.InputKeyboardData) {
                            // KEYBOARD_SEND キーボード送信ログを送信
                            viewModel.analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.KeyboardSend) {
                                // Typed text logs KeyboardSend and a picked suggestion logs Tap;
                                // any other input type logs nothing but is still added as a
                                // message and sent below.
                                AiChatMultiLambda(2).invoke(this)
                            }
                        } else if (data is AiChatItem.InputSuggestData) {
                            // TAP タップログを送信
                            viewModel.analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                                AiChatEventSendFunction(data, 3).invoke(this)
                            }
                        }

                        viewModel.manager.addChatItem(UserAiChatItem.Message(data.text))

                        AiChatWorker.enqueueWork(
                            viewModel.application,
                            viewModel.manager,
                            AiChatWorker.Operation.PontaChat,
                            data.text
                        )
                    },
                    onBack = { AiChatBackActionFunction(this, 0).invoke() },
                    onRetry = {
                        // A Ponta message finished its text animation: the next queued item may
                        // show.
                        viewModel.manager.cancelResponse()
                    },
                    onFooterGuideDismiss = { shouldShowInputGuide ->
                        viewModel.manager.sendQuestion(null, shouldShowInputGuide)
                    },
                    onPontaStateChange = { state ->
                        viewModel.manager.updatePontaState(state)
                    },
                    onClose = {
                        // SCREEN_VIEW 画面閲覧ログを送信
                        viewModel.analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.ScreenView) {
                            // Only a screen-view log is sent here; closing the screen itself is
                            // not done by this callback.
                            AiChatMultiLambda(9).invoke(this)
                        }
                    },
                    onDialogType = { dialogType ->
                        // IMPRESSION 表示ログを送信
                        val impression = when (dialogType) {
                            // The when is an expression with no else, so a new DialogType value
                            // will not compile until it gets its own branch.
                            AiChatUiState.DialogType.ERROR -> AiChatMultiLambda(12)
                            AiChatUiState.DialogType.AGREEMENT -> AiChatMultiLambda(10)
                        }
                        viewModel.analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Impression) {
                            // The chosen function is built before send and applied inside its
                            // block, so both dialog types share one send call.
                            impression.invoke(this)
                        }
                    },
                    onLinkClick = { title ->
                        // IMPRESSION 表示ログを送信
                        viewModel.analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Impression) {
                            // The clicked link title is logged as the label of an Impression
                            // event.
                            AiChatEventLabelFunction(title, 1).invoke(this)
                        }
                    },
                    onPolicyClick = { policy ->
                        // Agree (policy given) or go back (null), with its tap log.
                        AiChatEventSendFunction(this, 0).invoke(policy)
                    }
                )
            }
        }
    }
}
