/*
 * Wraps both sync identifiers in a NazsApiBody, which fills in the default package name, and sends
 * it through the client.
 */
package com.lanretix.smartpass.api.nazs

class DefaultNazsApi(
    private val client: NazsApiClient
): NazsApi {
    override suspend fun sync(hashedId: String, advertisingId: String) {
        val body = NazsApiBody(hashedId, advertisingId)
        client.send(body)
    }
}
