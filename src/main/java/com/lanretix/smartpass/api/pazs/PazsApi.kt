package com.lanretix.smartpass.api.pazs

/**
 * Sends the device's advertising id, keyed by the caller's token, to the pazs server.
 */
interface PazsApi {
    suspend fun sendAdvertisingId(acst: String, advertisingId: String)
}
