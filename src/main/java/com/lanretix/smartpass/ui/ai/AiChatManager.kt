/*
 * Contract for the object that owns the AI chat. It exposes the screen state as a StateFlow
 * together with the current opening phase. It also accepts commands to start or clear a chat,
 * append items, change the character's animation state, show a policy citation, send or cancel a
 * question, and track thinking items.
 */
package com.lanretix.smartpass.ui.ai

import android.app.Application
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.ai.data.AiChatUiState
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.ai.data.PontaChatViewItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

interface AiChatManager {

    /**
     * The values that openingState reports and that setOpeningState accepts.
     */
    enum class OpeningState {
        None,
        FirstHearing,
        SecondHearing,
        OpeningTalk
    }
    val openingState: OpeningState
    val uiState: StateFlow<AiChatUiState>

    fun initialize(application: Application)
    /**
     * The caller supplies the CoroutineScope, so any work started in it ends when that scope is
     * cancelled.
     */
    fun launchOpening(coroutineScope: CoroutineScope)
    fun setOpeningState(state: OpeningState)
    fun startNewChat()
    fun clearChat()
    fun addChatItem(chatItem: AiChatItem)
    fun addChatViewItem(item: PontaChatViewItem)
    fun updatePontaState(pontaState: AiChatUiState.PontaState)
    fun showPolicyCitation(policyKey: ImageUrl, policyContent: PolicyContentInfo.PolicyContent)
    fun setThinkingState(chatItem: PontaAiChatItem.Thinking)
    fun sendQuestion(question: String?, isFromOnboarding: Boolean)
    fun cancelResponse()
    /**
     * Lets the UI ask how a given thinking item should be drawn.
     */
    fun isThinkingCollapsed(item: PontaAiChatItem.Thinking): Boolean
}
