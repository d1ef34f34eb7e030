/*
 * Fetches LemonadeData for a vtkt through LemonadeApiClient and maps the response with
 * LemonadeMapper. If the call fails with InvalidStatus and a non-empty errorBody, that body is
 * decoded with the injected Json and mapped the same way.
 */
package com.lanretix.smartpass.api

import com.lanretix.smartpass.api.mapper.LemonadeMapper
import com.lanretix.smartpass.api.response.LemonadeResponse
import com.lanretix.smartpass.core.model.LemonadeData
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal class DefaultLemonadeApi(
    private val client: LemonadeApiClient,
    private val jsonSerializer: Json,
) : LemonadeApi {
    override suspend fun getLemonade(vtkt: String): LemonadeData =
        try {
            client.getLemonade(vtkt).let(LemonadeMapper)
        } catch (e: SmartpassApiException) {
            // An error status may still carry a usable response body
            val responseBody = (e as? SmartpassApiException.InvalidStatus)?.errorBody
            // Other SmartpassApiException subclasses, and InvalidStatus with a null or empty body,
            // are rethrown unchanged.
            if (!responseBody.isNullOrEmpty()) {
                jsonSerializer.decodeFromString<LemonadeResponse>(responseBody).let(LemonadeMapper)
            } else {
                throw e
            }
        }
}
