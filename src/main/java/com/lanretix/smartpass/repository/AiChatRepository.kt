package com.lanretix.smartpass.repository

import com.lanretix.smartpass.ui.ai.AiChatBackActionFunction
import com.lanretix.smartpass.ui.ai.AiChatEventHandler
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.worker.ApiResultCallback

/**
 * Operations return Any?, so callers must check the result type themselves. History and session
 * calls also take an ApiResultCallback.
 */
interface AiChatRepository {
    suspend fun loadChatItems(handler: AiChatEventHandler): Any?
    suspend fun requestChatToken(index: Int, handler: AiChatEventHandler): Any?
    suspend fun requestChatStatus(): Any?
    suspend fun sendMessage(handler: AiChatEventHandler): Any?
    suspend fun replyToMessage(handler: AiChatEventHandler): Any?
    suspend fun selectOption(option: PontaAiChatItem.OptionItem, backAction: AiChatBackActionFunction): Any?
    suspend fun clearChat()
    suspend fun loadHistory(userId: String, callback: ApiResultCallback): Any?
    suspend fun saveSession(userId: String, callback: ApiResultCallback): Any?
    suspend fun deleteSession(): Any?
}
