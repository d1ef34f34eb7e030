/*
 * Retrofit service for the chat backend. Every endpoint sends the vtkt value in the X-VTKT header.
 * Each returns the raw Response, so Retrofit does not throw on non-2xx statuses and the caller
 * inspects the code and error body itself.
 */
package com.lanretix.smartpass.api.ai

import com.lanretix.smartpass.api.request.PostAgentRecommendationsBody
import com.lanretix.smartpass.api.request.PostPontaChatBody
import com.lanretix.smartpass.api.request.PostUserInterestsBody
import com.lanretix.smartpass.api.response.AgentRecommendationsResponse
import com.lanretix.smartpass.api.response.PontaChatApiResponse
import com.lanretix.smartpass.api.response.UserStatusResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface PontaChatApiClient {

    @POST("/agent/chat")
    suspend fun pontaChat(
        @Header("X-VTKT") vtkt: String,
        @Body body: PostPontaChatBody,
    ): Response<PontaChatApiResponse>

    @GET("/user/status")
    suspend fun userStatus(
        @Header("X-VTKT") vtkt: String,
    ): Response<UserStatusResponse>

    /**
     * The result is Response<Unit> because the caller reads no body from the interests call; only
     * its status matters.
     */
    @POST("/user/interests")
    suspend fun userInterests(
        @Header("X-VTKT") vtkt: String,
        @Body body: PostUserInterestsBody,
    ): Response<Unit>

    @POST("/agent/recommendations")
    suspend fun agentRecommendations(
        @Header("X-VTKT") vtkt: String,
        @Body body: PostAgentRecommendationsBody,
    ): Response<AgentRecommendationsResponse>
}
