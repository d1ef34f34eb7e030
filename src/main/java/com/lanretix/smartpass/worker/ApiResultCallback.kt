package com.lanretix.smartpass.worker

import com.lanretix.smartpass.core.model.PontaChatData
import com.lanretix.smartpass.ui.ai.AiChatAnalytics

/**
 * Called by the repository with the PontaChat API's answer before it is shown: branch 0 logs an
 * /agent/chat answer, any other branch an /agent/recommendations answer.
 */
class ApiResultCallback(
    private val worker: AiChatWorker,
    private val branch: Int,
) : (PontaChatData) -> Unit {
    override fun invoke(data: PontaChatData) {
        val apiType = if (branch == 0) AiChatAnalytics.ApiType.Chat else AiChatAnalytics.ApiType.Recommendation
        worker.analytics.trackResponse(apiType, data)
    }
}
