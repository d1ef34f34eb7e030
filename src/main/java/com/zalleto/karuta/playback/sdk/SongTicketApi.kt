package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Retrofit endpoint on the ticket host that posts a song id as a form field, sends extra values as
 * query parameters, and returns the parsed SongResponse as a Flow.
 */
@DomainUrlType(domainUrlType = "ticket_url")
interface SongTicketApi {
    @Headers("Accept: application/json")
    @FormUrlEncoded
    @POST("/v1/songs/tickets")
    @CipherType(cipherType = 0)
    fun postSongTicket(
        @QueryMap getParams: Map<String, String>,
        @Field("song_id") songId: String
    ): Flow<SongResponse>
}
