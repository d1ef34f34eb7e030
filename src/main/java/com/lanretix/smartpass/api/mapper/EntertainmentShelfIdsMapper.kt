/*
 * Converts an EntertainmentResponse into EntertainmentShelfIds by parsing the video, music and
 * magazine ids as Ints and wrapping each one in EntertainmentFrameId.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.EntertainmentResponse
import com.lanretix.smartpass.core.model.EntertainmentFrameId
import com.lanretix.smartpass.core.model.EntertainmentShelfIds

internal object EntertainmentShelfIdsMapper: (EntertainmentResponse) -> EntertainmentShelfIds {

    override operator fun invoke(response: EntertainmentResponse): EntertainmentShelfIds {
        return try {
            EntertainmentShelfIds(
                video = EntertainmentFrameId(response.video.id.toInt()),
                music = EntertainmentFrameId(response.music.id.toInt()),
                magazine = EntertainmentFrameId(response.magazine.id.toInt()),
            )
        } catch (e: NumberFormatException) {
            // If any one id fails to parse, such as "12a", the whole mapping fails, and the parse
            // error is kept as the cause.
            throw SmartpassApiException.InvalidResponse(e)
        }
    }
}
