/*
 * Retrofit interface that fetches one playlist by id with arbitrary query parameters and returns
 * the JSON response as a Flow; its annotation ties it to the explore_url domain type.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.QueryMap

@DomainUrlType(domainUrlType = "explore_url")
interface PlaylistApi {

    /**
     * Fetch a playlist by ID with the given query parameters.
     */
    @GET(value = "/v1.0/playlists/{id}")
    @Headers("Accept: application/json")
    fun fetchPlaylist(
        @Path("id") playlistId: String,
        @QueryMap getParams: Map<String, String>
    ): Flow<PlaylistResponse>
}
