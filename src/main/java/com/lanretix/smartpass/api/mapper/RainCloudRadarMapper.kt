/*
 * Turns a rain cloud radar response into RainCloudRadarData by copying the title and resolving the
 * flag to a Level. A missing radar block or an unmatched flag throws InvalidResponse carrying the
 * HTTP status code.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.RainCloudRadarResponse
import com.lanretix.smartpass.core.model.RainCloudRadarData

internal object RainCloudRadarMapper : (Int, RainCloudRadarResponse) -> RainCloudRadarData {
    override fun invoke(statusCode: Int, response: RainCloudRadarResponse): RainCloudRadarData {
        return mapRadar(statusCode, response)
    }

    fun mapRadar(statusCode: Int, response: RainCloudRadarResponse): RainCloudRadarData {
        val radarResponse = response
            .rainCloudRadar
            ?: throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("comment was null"),
                statusCode = statusCode,
            )
        val data = radarResponse.data
        // The flag is compared with each Level's value in declaration order, and the first match
        // wins. A flag that equals no value throws, with the flag in the message.
        return RainCloudRadarData(
            title = data.title,
            level = data.flag
                .let { flag ->
                    enumValues<RainCloudRadarData.Level>()
                        .firstOrNull { it.value == flag }
                        ?: throw SmartpassApiException.InvalidResponse(
                            cause = IllegalStateException("flag was $flag"),
                            statusCode = statusCode,
                        )
                }
        )
    }
}
