/*
 * Fetches an audio advertisement using a bearer token and the app request params, and returns the
 * nullable data of the response.
 */
package com.zalleto.karuta.playback.sdk

class AuthorizedApiClient(private val advertisementApi: AudioAdApi) {
    suspend fun fetchAuthorized(token: String): AdvertisementEntity? = advertisementApi.fetchAudioAd(
        getParams = RequestParamsFactory.buildAppParams(),
        headerMap = hashMapOf("Accept" to "application/json", "Authorization" to "Bearer $token")
    ).data
}
