/*
 * Implements LemonadeApi by calling the Retrofit client and passing its response to
 * LemonadeMapper. If the call fails with InvalidStatus and a non-empty error body, that body is
 * decoded with the injected Json and mapped the same way. Any other SmartpassApiException is
 * rethrown unchanged.
 */
package com.lanretix.smartpass.api.lemonade

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.mapper.LemonadeMapper
import com.lanretix.smartpass.api.response.LemonadeResponse
import com.lanretix.smartpass.core.model.LemonadeData
import kotlinx.serialization.json.Json

class DefaultLemonadeApi(
    private val client: LemonadeApiClient,
    private val jsonSerializer: Json
) : LemonadeApi {
    @Throws(SmartpassApiException::class)
    override suspend fun getLemonade(vtkt: String): LemonadeData {
        return try {
            val lemonadeResponse = client.getLemonade(vtkt)
            LemonadeMapper(lemonadeResponse)
        } catch (apiException: SmartpassApiException) {
            // An error status may still carry a usable body; fall back to parsing it
            if (apiException !is SmartpassApiException.InvalidStatus || apiException.errorBody.isNullOrEmpty()) throw apiException
            // If the error body is not a valid LemonadeResponse, the decoding exception propagates
            // instead of the original one.
            val lemonadeResponse =
                jsonSerializer.decodeFromString<LemonadeResponse>(apiException.errorBody)
            LemonadeMapper(lemonadeResponse)
        }
    }
}
