/*
 * Converts a NoticeResponse into a NormalNotice: invoke hands off to a private extension that
 * builds the model in one pass and resolves each line type against the LineType enum.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.NoticeResponse
import com.lanretix.smartpass.core.model.LineType
import com.lanretix.smartpass.core.model.NormalNotice

object NormalNoticeMapper : Mapper<NoticeResponse, NormalNotice> {
    override fun invoke(response: NoticeResponse): NormalNotice {
        return response.toNormalNotice()
    }

    /**
     * Only the android flag of device is kept; other fields are copied unchanged.
     */
    private fun NoticeResponse.toNormalNotice() =
        NormalNotice(
            noticeId = id,
            title = title,
            description = description,
            link = link,
            border = border,
            status = status,
            topStatus = topStatus,
            priority = priority,
            topStarted = topStarted,
            topEnded = topEnded,
            publicStarted = publicStarted,
            publicEnded = publicEnded,
            noticesLineType = noticesLineType.map {
                // This is a linear search of the LineType entries by value. A value with no match
                // becomes Unknown rather than being dropped, so the output keeps one entry per
                // input item, in the same order.
                LineType.entries.find { type -> type.value == it.lineType } ?: LineType.Unknown
            },
            isAndroid = device.android,
        )
}
