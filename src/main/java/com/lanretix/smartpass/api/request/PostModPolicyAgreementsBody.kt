package com.lanretix.smartpass.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 利用規約更新/同意POSTボディデータクラス
 *
 * [channelCode] 提供サービス
 * [companyCode] 提供媒体
 * [kiyakuAgreementList] 同意した利用規約
 */
@Serializable
data class PostModPolicyAgreementsBody(
    @SerialName("channel_code")
    val channelCode: String,

    @SerialName("company_code")
    val companyCode: String,

    @SerialName("kiyaku_agreements_list")
    val kiyakuAgreementList: List<TargetPolicyAgreement>,
) {
    /**
     * ポリシーデータクラス
     *
     * [kiyakuCode] ポリシーコード
     * [kiyakuNumCode] ポリシー番号
     * [agreementStatus] 同意ステータス
     */
    @Serializable
    data class TargetPolicyAgreement(
        @SerialName("kiyaku_code")
        val kiyakuCode: String,

        @SerialName("kiyaku_num_code")
        val kiyakuNumCode: String,

        @SerialName("agreement_status")
        val agreementStatus: String,
    )
}
