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

        // The model takes the fields in this order: status, entry root, cancel date, free trial
        // start and end, referrer id and POS shop code.
        return MemberDetail(
            status,
            response.memberEntryRoot,
            response.memberCancelDate,
            response.freeTrialStartDate,
            response.freeTrialEndDate,
            response.referrerId,
            response.posShopCode,
        )
    }

    /**
     * Lets the object be passed wherever a (MemberDetailResponse) -> MemberDetail function is
     * expected.
     */
    override fun invoke(response: MemberDetailResponse): MemberDetail = toMemberDetail(response)
}
