/*
 * Converts a contents response into the core Contents model; it is used directly and also by
 * ContentsListMapper for each entry that passes that mapper's empty-field checks. The type string
 * is matched against the ContentsType values, the nested link and device blocks are rebuilt as
 * Contents types, and every other field is copied unchanged.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.ContentsResponse
import com.lanretix.smartpass.core.model.Contents
import com.lanretix.smartpass.core.model.ContentsId
import com.lanretix.smartpass.core.model.ContentsType

internal object ContentsMapper : (ContentsResponse) -> Contents {
    /**
     * Unlike the empty-field checks in ContentsListMapper, an unknown type is not skipped.
     * It throws, and that aborts mapping of the whole list.
     */
    fun toContents(response: ContentsResponse): Contents {
        return Contents(
            id = ContentsId(response.id),
            type = try {
                // first picks the ContentsType whose value equals the response type and throws
                // NoSuchElementException when none matches; the catch below rewraps that
                // exception.
                ContentsType.entries.first { it.value == response.type }
            } catch (e: NoSuchElementException) {
                throw SmartpassApiException.InvalidResponse(cause = e)
            },
            image = response.image,
            outsideLink = response.outsideLink,
            link = response.link?.let { link ->
                Contents.Link(
                    android = link.android,
                    ios = link.ios
                )
            },
            title = response.title,
            brand = response.brand,
            brandId = response.brandId,
            isPremium = response.isPremium,
            device = Contents.Device(
                android = response.device.android,
                junior = response.device.junior
            ),
            isPerson = response.isPerson,
            personStarted = response.personStarted,
            personEnded = response.personEnded,
            surveyStarted = response.surveyStarted,
            surveyEnded = response.surveyEnded,
            publicStarted = response.publicStarted,
            publicEnded = response.publicEnded,
        )
    }

    /**
     * Delegates to toContents so the object can be passed as a (ContentsResponse) -> Contents
     * function.
     */
    override fun invoke(response: ContentsResponse): Contents {
        return toContents(response)
    }
}
