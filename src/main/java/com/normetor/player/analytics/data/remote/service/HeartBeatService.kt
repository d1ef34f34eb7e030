/*
 * Retrofit interface for heartbeats, posting to the same /v1/events path as EventService, so the
 * two differ only by request body and reply type.
 */
package com.normetor.player.analytics.data.remote.service

import com.normetor.player.analytics.data.remote.model.response.HeartBeatResponse
import com.normetor.player.analytics.domain.entities.request.HeartBeatRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface HeartBeatService {
    @POST("/v1/events")
    suspend fun postHeartBeat(
        @Header("Kks-Bv-Token") token: String?,
        @Body heartBeatRequest: HeartBeatRequest
    ): Response<HeartBeatResponse>
}
