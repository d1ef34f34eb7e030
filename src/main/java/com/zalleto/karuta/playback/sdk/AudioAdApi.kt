/*
 * Declares a Retrofit suspend GET to /v2/audio_ad that takes caller-built query and header maps
 * and is tagged with the marketing_url domain type.
 */
package com.zalleto.karuta.playback.sdk

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

@DomainUrlType(domainUrlType = "marketing_url")
interface AudioAdApi {
    @GET("/v2/audio_ad")
    suspend fun fetchAudioAd(
        @QueryMap getParams: Map<String, String>,
        @HeaderMap headerMap: Map<String, String>
    ): DefaultEntity<AdvertisementEntity>
}
