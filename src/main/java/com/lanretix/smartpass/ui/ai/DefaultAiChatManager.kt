/*
 * Holds the AI chat screen state in one app-wide instance. It keeps a flow of the screen state, a
 * Compose state for the opening phase, and a flow of queued chat items with a release time.
 * launchOpening starts the collector that moves queued items into the Main state's logs. The add
 * methods only append to that queue, and only while the state is Main. cancelResponse resumes a
 * paused queue by setting its release time to now.
 */
package com.lanretix.smartpass.ui.ai

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.work.WorkManager
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.ai.data.AiChatUiState
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.ai.data.PontaChatViewItem
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@Singleton
internal class DefaultAiChatManager @Inject constructor(
    internal val timeRepository: TimeRepository,
) : AiChatManager {

    /**
     * Items waiting to appear, each paired with the input suggestions shown when it is popped;
     * nextPop is the earliest time in milliseconds at which the head may be popped, and zero
     * pauses the queue.
     */
    data class AiChatUiDataStack(
        val stack: List<Pair<AiChatItem, List<AiChatItem.InputSuggestData>>>,
        val nextPop: Long,
    )

    internal val _uiState = MutableStateFlow<AiChatUiState>(AiChatUiState.Initial)
    override val uiState: StateFlow<AiChatUiState> = _uiState.asStateFlow()

    private val _openingState = mutableStateOf(AiChatManager.OpeningState.None)
    override val openingState: AiChatManager.OpeningState
        get() = _openingState.value

    /**
     * Starts with the construction time, so items queued later are popped without waiting.
     */
    internal val _dataStack =
        MutableStateFlow(AiChatUiDataStack(emptyList(), timeRepository.currentTimeMillis()))

    override fun initialize(context: Application) {
        // Cancels background work tagged AiChatWorker, then resets the queue and the state to how
        // they were at construction.
        WorkManager.getInstance(context).cancelAllWorkByTag("AiChatWorker")
        _dataStack.value = AiChatUiDataStack(emptyList(), timeRepository.currentTimeMillis())
        _uiState.value = AiChatUiState.Initial
    }

    override fun launchOpening(scope: CoroutineScope) {
        scope.launch {
            // Collects until scope is cancelled.
            _dataStack.collect(AiChatStackCollector(this@DefaultAiChatManager))
        }
        // Start a fresh chat only when there is no usable state yet.
        if (_uiState.value is AiChatUiState.Initial || _uiState.value is AiChatUiState.Error) {
            clearChat()
        }
    }

    override fun setOpeningState(state: AiChatManager.OpeningState) {
        _openingState.value = state
    }

    override fun showPolicyCitation(
        imageUrl: ImageUrl,
        policyContent: PolicyContentInfo.PolicyContent,
    ) {
        _uiState.value = AiChatUiState.PrivacyPolicy(imageUrl, policyContent)
    }

    override fun startNewChat() {
        _uiState.value = AiChatUiState.Error
    }

    override fun sendQuestion(gm: String?, showFooterGuide: Boolean) {
        val mainUiState = _uiState.value as? AiChatUiState.Main ?: return
        // A null gm keeps the current footer guide text and only updates the flag.
        val nextUiState = gm?.let {
            mainUiState.copy(
                footerGuideText = gm,
                showFooterGuide = showFooterGuide
            )
        } ?: mainUiState.copy(showFooterGuide = showFooterGuide)
        _uiState.value = nextUiState
    }

    override fun cancelResponse() {
        // Setting the release time to now resumes a queue that paused after a Message.
        _dataStack.value = _dataStack.value.copy(
            nextPop = timeRepository.currentTimeMillis(),
        )
    }

    override fun addChatItem(item: AiChatItem) {
        if (_uiState.value !is AiChatUiState.Main) return
        val currentStack =
            _dataStack.value.stack.toMutableList().apply {
                // Appends at the end of the queue and leaves nextPop as it is, so a paused queue
                // stays paused.
                addAll(listOf(item to emptyList()))
            }
        _dataStack.value = _dataStack.value.copy(stack = currentStack)
    }

    override fun addChatViewItem(viewItem: PontaChatViewItem) {
        if (_uiState.value !is AiChatUiState.Main) return
        val currentStack =
            _dataStack.value.stack.toMutableList().apply {
                // Each item in the view item gets the same input suggestions list.
                viewItem.items.forEach { item ->
                    addAll(listOf(item to viewItem.inputSuggests))
                }
            }
        _dataStack.value = _dataStack.value.copy(stack = currentStack)
    }

    override fun updatePontaState(pontaState: AiChatUiState.PontaState) {
        // Only a Main state carries a pontaState, so other states ignore the call.
        val mainState = (_uiState.value as? AiChatUiState.Main) ?: return
        if (mainState.pontaState == pontaState) {
            return
        }
        _uiState.value = mainState.copy(pontaState = pontaState)
    }

    override fun clearChat() {
        _uiState.value = AiChatUiState.Main("", false, emptyList(), emptyList())
    }

    override fun setThinkingState(item: PontaAiChatItem.Thinking) {
        val stateData = (_uiState.value as? AiChatUiState.Main) ?: return
        val updatedLog = stateData.logs.toMutableList()
        // Removes the item from logs by equality and keeps the order of the remaining entries.
        updatedLog.remove(item)
        _uiState.value = stateData.copy(logs = updatedLog)
    }

    override fun isThinkingCollapsed(item: PontaAiChatItem.Thinking): Boolean {
        val stateData = (_uiState.value as? AiChatUiState.Main) ?: return false
        // Returns true while the item is still in the logs, so it returns false after
        // setThinkingState has run, and false outside Main.
        return stateData.logs.contains(item)
    }
}
