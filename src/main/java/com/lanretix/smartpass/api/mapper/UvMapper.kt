/*
 * Turns a UvResponse into UvData from the first data entry's uvIndex and the UvData.Level whose
 * range contains it. A null uv block, an empty data list or an index outside every level throws
 * InvalidResponse, carrying the statusCode that was passed in.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.UvResponse
import com.lanretix.smartpass.core.model.UvData

internal object UvMapper : (Int, UvResponse) -> UvData {
    fun toUvData(statusCode: Int, response: UvResponse) = with(
        response.uv
            ?: throw SmartpassApiException.InvalidResponse(IllegalStateException("uv was null"), statusCode = statusCode)
    ) {
        val data = data.getOrNull(0)
            ?: throw SmartpassApiException.InvalidResponse(IllegalStateException("data was empty"), statusCode = statusCode)
        val index = data.uvIndex
        // Levels are tried in declaration order, so if two ranges overlap, the first match wins.
        val level = UvData.Level.entries.firstOrNull { index in it.range }
            ?: throw SmartpassApiException.InvalidResponse(
                IllegalStateException("uvIndex was out of range: $index"), statusCode = statusCode
            )
        UvData(uvIndex = index, level = level)
    }

    override fun invoke(statusCode: Int, response: UvResponse) = toUvData(statusCode, response)
}
