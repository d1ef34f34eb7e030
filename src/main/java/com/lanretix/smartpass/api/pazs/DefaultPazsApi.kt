package com.lanretix.smartpass.api.pazs

import com.lanretix.smartpass.api.SmartpassApiException

/**
 * A reply without a 2xx status fails as InvalidStatus, carrying its code and body.
 */
class DefaultPazsApi(
    private val client: PazsApiClient,
) : PazsApi {
    override suspend fun sendAdvertisingId(acst: String, advertisingId: String) {
        val response = client.sendAdvertisingId(acst, advertisingId)
        if (!response.isSuccessful) {
            throw SmartpassApiException.InvalidStatus(response.code(), response.errorBody()?.string())
        }
    }
}
