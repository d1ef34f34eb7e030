/*
 * Retrofit GET of /v1/entrypoint that sends the given map as query parameters and returns
 * environments as a Flow.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface EntryPointApi {
    @GET("/v1/entrypoint")
    fun fetchEntryPoint(
        @QueryMap getParams: Map<String, String>
    ): Flow<DefaultEntity<List<EnvironmentEntity>>>
}
