/*
 * Retrofit GET for one song by encrypted id at /v1.1/songs/{id}. It asks for JSON, returns a Flow
 * instead of suspending, and is tagged with explore_url.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.QueryMap

@DomainUrlType(domainUrlType = "explore_url")
interface SongApi {
    @GET("/v1.1/songs/{id}")
    @Headers("Accept: application/json")
    fun fetchSong(
        @Path("id") encryptedId: String,
        @QueryMap getParams: Map<String, String>,
    ): Flow<StreamSongInfoEntity>
}
