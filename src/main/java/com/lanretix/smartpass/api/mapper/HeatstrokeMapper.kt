/*
 * Reduces a heatstroke response to a single HeatstrokeData level taken from the first data entry.
 * Each missing piece throws InvalidResponse carrying serviceLevel as its statusCode: the
 * heatstroke block, the first data item, or a matching level.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.HeatstrokeResponse
import com.lanretix.smartpass.core.model.HeatstrokeData

internal object HeatstrokeMapper : (Int, HeatstrokeResponse) -> HeatstrokeData {

    override operator fun invoke(serviceLevel: Int, response: HeatstrokeResponse): HeatstrokeData {
        val wbgt = response.heatstroke ?: let {
            throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("wbgt was null"),
                statusCode = serviceLevel
            )
        }
        // Entries after the first are ignored.
        val dataItem = wbgt.data.getOrNull(0) ?: let {
            throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("data was empty"),
                statusCode = serviceLevel
            )
        }
        val indexValue = dataItem.wbgtIndex
        // An index that matches no Level value is rejected, and the index appears in the message.
        val result = HeatstrokeData.Level.entries.firstOrNull { it.value == indexValue } ?: let {
            throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("wbgtIndex was $indexValue"),
                statusCode = serviceLevel
            )
        }
        return HeatstrokeData(
            level = result
        )
    }
}
