package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.MemberDetailResponse
import com.lanretix.smartpass.core.model.MemberDetail

object MemberDetailMapper : (MemberDetailResponse) -> MemberDetail {
    /**
     * APIのレスポンスデータをドメインモデルに変換します。
     * @param response APIレスポンス
     * @return 変換されたドメインモデル
     */
    @JvmStatic
    fun toMemberDetail(response: MemberDetailResponse): MemberDetail {
        // An unrecognised memberStatus fails the whole mapping with InvalidResponse instead of
        // yielding a default. Every other field is copied unchanged.
        val status = MemberDetail.Status.entries.find { it.value == response.memberStatus }
            ?: throw SmartpassApiException.InvalidResponse(IllegalArgumentException("unknown status value '${response.memberStatus}"))

        return MemberDetail(
            status = status,
            memberEntryRoot = response.memberEntryRoot,
            memberCancelDate = response.memberCancelDate,
            freeTrialStartDate = response.freeTrialStartDate,
            freeTrialEndDate = response.freeTrialEndDate,
            referrerId = response.referrerId,
            posShopCode = response.posShopCode,
        )
    }

    /**
     * Lets the object be passed wherever a (MemberDetailResponse) -> MemberDetail function is
     * expected.
     */
    override fun invoke(response: MemberDetailResponse): MemberDetail = toMemberDetail(response)
}
