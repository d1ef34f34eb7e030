/*
 * Declares the suspend operations the chat feature relies on, each taking a vtkt string: sending a
 * query, fetching recommendations, reading first-launch status and posting interest answers.
 */
package com.lanretix.smartpass.api.ai

import com.lanretix.smartpass.core.model.PontaChatData

interface PontaChatApi {

    suspend fun postPontaChat(
        vtkt: String,
        userQuery: String,
    ): PontaChatData

    suspend fun postAgentRecommendations(
        vtkt: String,
        contextKeyword: String,
    ): PontaChatData

    suspend fun getUserStatus(vtkt: String): Boolean

    suspend fun postUserInterests(
        vtkt: String,
        questionVersion: String,
        answer1: String,
    )
}
