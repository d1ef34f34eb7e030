package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.MemberResponse
import com.lanretix.smartpass.core.model.MemberDetail

internal object MemberMapper : (MemberResponse) -> MemberDetail {
    override fun invoke(response: MemberResponse): MemberDetail = response.run {
        // The status must equal some Status entry's value. An unknown value fails the whole
        // mapping with InvalidResponse instead of falling back to a default. The other fields go
        // in the same order as in MemberDetailMapper.
        MemberDetail(
            MemberDetail.Status.entries
                .find { it.value == memberStatus }
                ?: throw SmartpassApiException.InvalidResponse(
                    cause = IllegalArgumentException("unknown status value '$memberStatus")
                ),
            memberEntryRoot,
            memberCancelDate,
            freeTrialStartDate,
            freeTrialEndDate,
            referrerId,
            posShopCode,
        )
    }
}
