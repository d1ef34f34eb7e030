/*
 * Validates one entertainment-frame response and turns it into an EntertainmentShelf, tagging
 * failures with the status code passed in. It resolves the view rule first, then builds the member
 * statuses, total and filtered contents, and finally assembles the shelf.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.EntertainmentFrameResponse
import com.lanretix.smartpass.core.model.EntertainmentContentId
import com.lanretix.smartpass.core.model.EntertainmentShelf
import com.lanretix.smartpass.core.model.MemberStatus

object EntertainmentFrameMapper : (Int, EntertainmentFrameResponse) -> EntertainmentShelf {

    override fun invoke(
        statusCode: Int,
        response: EntertainmentFrameResponse
    ): EntertainmentShelf {
        // An unrecognised view_rule aborts the mapping with InvalidResponse instead of falling
        // back to a default.
        val viewRule = EntertainmentShelf.ViewRule.entries.firstOrNull {
            it.value == response.viewRule
        } ?: throw SmartpassApiException.InvalidResponse(
            IllegalArgumentException("unknown view_rule value '${response.viewRule}'"),
            statusCode = statusCode
        )

        // A member flag set to false leaves its status out, so if all four flags are false the set
        // is empty.
        val usersAllowed = buildSet {
            if (response.membership.smartpass) add(MemberStatus.Smartpass)
            if (response.membership.premium) add(MemberStatus.Premium)
            if (response.membership.nonMember) add(MemberStatus.NonMember)
            if (response.membership.notLoggedIn) add(MemberStatus.NotLoggedIn)
        }

        // total comes from pagination, not from contents, so it can exceed the number of items
        // kept.
        val totalCount = response.pagination.total

        // The list is empty unless the frame is flagged for both android and the other generation.
        // Within it, items not flagged for android are dropped, and an item whose isFirst is false
        // but whose priority is 3 still counts as fixed.
        val contents = if (response.device.android && response.generation.other) {
            response.contents.mapNotNull { item ->
                if (item.device.android) {
                    EntertainmentShelf.ContentProperties(
                        id = EntertainmentContentId(item.id),
                        title = item.title,
                        imageUrl = item.image,
                        url = item.link,
                        publicStart = item.publicStart,
                        publicEnd = item.publicEnd,
                        isFixedPosition = (item.isFirst || (item.priority != null))
                    )
                } else null
            }
        } else {
            emptyList()
        }

        return EntertainmentShelf(
            viewRule = viewRule,
            publicStart = response.publicStart,
            publicEnd = response.publicEnd,
            enabledMemberStatus = usersAllowed,
            total = totalCount,
            contents = contents
        )
    }
}
