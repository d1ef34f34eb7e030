/*
 * Feeds queued chat items into the visible log one at a time, as the collector of the manager's
 * data stack flow. Each emission waits for its release time, moves the head item into the logs and
 * writes the shorter stack back, which emits again and repeats.
 */
package com.lanretix.smartpass.ui.ai

import com.lanretix.smartpass.ui.ai.data.AiChatUiState
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class AiChatStackCollector(
    private val manager: DefaultAiChatManager,
) : FlowCollector<DefaultAiChatManager.AiChatUiDataStack> {

    override suspend fun emit(value: DefaultAiChatManager.AiChatUiDataStack) {
        handleStack(value)
    }

    private suspend fun handleStack(stack: DefaultAiChatManager.AiChatUiDataStack) {
        val currentStack = stack.stack.toMutableList()
        val mainState = manager._uiState.value
        val nextPop = stack.nextPop

        // A zero release time means paused, so nothing is popped until the manager writes a new
        // time.
        if (nextPop == 0L || currentStack.isEmpty() || mainState !is AiChatUiState.Main) {
            return
        }

        // For example, a release at 5000 with the clock at 3000 waits 2000 ms, and a time already
        // past skips the wait.
        val delayTime = nextPop - manager.timeRepository.currentTimeMillis()

        if (delayTime > 0L) {
            delay(delayTime)
        }

        // The state is read again because it may have left Main during the wait.
        val latestState = manager._uiState.value as? AiChatUiState.Main ?: return
        val item = currentStack.removeAt(0)
        manager._uiState.value = latestState.copy(
            logs =
                latestState.logs.toMutableList().apply {
                    add(0, item.first)
                },
            hasStack = currentStack.isNotEmpty(),
            inputSuggest = item.second,
        )
        manager._dataStack.value = DefaultAiChatManager.AiChatUiDataStack(
            nextPop = if (item.first is PontaAiChatItem.Message || item.first is PontaAiChatItem.GroundingMessage) {
                0L
            } else {
                manager.timeRepository.currentTimeMillis()
            },
            stack = currentStack,
        )
    }
}
