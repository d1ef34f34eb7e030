package com.lanretix.smartpass.repository

import com.lanretix.smartpass.core.model.AiChatSettingsData
import com.lanretix.smartpass.ui.ai.AiChatBackActionFunction
import com.lanretix.smartpass.ui.ai.AiChatEventHandler
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.ai.data.PontaChatViewItem
import com.lanretix.smartpass.worker.ApiResultCallback

/**
 * The AI chat's settings and talks (CDN) and the PontaChat API. A null result means the call
 * failed; the handlers are called with the raw data only when it succeeded.
 */
interface AiChatRepository {
    suspend fun getSearchSettings(): AiChatSettingsData.Search?
    suspend fun getAiChatSettings(): AiChatSettingsData.AiChat?
    suspend fun getHomeSettings(): AiChatSettingsData.Home?
    suspend fun getOpeningTalk(handler: AiChatEventHandler): PontaChatViewItem?
    suspend fun getFirstHearing(handler: AiChatEventHandler): PontaChatViewItem?
    suspend fun isFirstHearing(handler: AiChatEventHandler): Boolean?
    suspend fun getSecondHearing(selectedIndex: Int, handler: AiChatEventHandler): PontaChatViewItem?
    suspend fun getPontaRecommendations(respondent: String, handler: ApiResultCallback): PontaChatViewItem?
    suspend fun getPontaChat(type: String, handler: ApiResultCallback): PontaChatViewItem?
    suspend fun setUserInterests(item: PontaAiChatItem.OptionItem, function: AiChatBackActionFunction): Boolean
}
