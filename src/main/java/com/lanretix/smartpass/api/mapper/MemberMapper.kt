package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.MemberResponse
import com.lanretix.smartpass.core.model.MemberData

internal object MemberMapper : (MemberResponse) -> MemberData {
    override fun invoke(response: MemberResponse): MemberData = response.run {
        // The status must equal some Status entry's value. An unknown value fails the whole
        // mapping with InvalidResponse instead of falling back to a default. Note that referrerId
        // becomes refCode.
        MemberData(
            memberStatus = MemberData.Status.entries
                .find { it.value == memberStatus }
                ?: throw SmartpassApiException.InvalidResponse(
                    cause = IllegalArgumentException("unknown status value '$memberStatus")
                ),
            memberEntryRoot = memberEntryRoot,
            memberCancelDate = memberCancelDate,
            freeTrialStartDate = freeTrialStartDate,
            freeTrialEndDate = freeTrialEndDate,
            refCode = referrerId,
            posShopCode = posShopCode,
        )
    }
}
