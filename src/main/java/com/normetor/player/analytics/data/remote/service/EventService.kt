/*
 * Retrofit interface that posts an event request as the body to /v1/events, with an optional token
 * header, and returns the raw response.
 */
package com.normetor.player.analytics.data.remote.service

import com.normetor.player.analytics.data.remote.model.response.EventResponse
import com.normetor.player.analytics.domain.entities.request.EventRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface EventService {
    @POST("/v1/events")
    suspend fun postEvent(
        @Header("Kks-Bv-Token") token: String?,
        @Body eventRequest: EventRequest
    ): Response<EventResponse>
}
