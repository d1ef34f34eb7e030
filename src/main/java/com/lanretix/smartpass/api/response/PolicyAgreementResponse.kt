/*
 * Defines kotlinx.serialization data classes that decode a policy agreement response, mapping its
 * snake_case JSON keys onto Kotlin properties through SerialName. Each PolicyInfo entry carries
 * exactly one nested LatestPolicyInfo object and one UserAgreement object, not arrays, despite the
 * list-style key names. When the policy list key is absent, the response decodes with an empty
 * list.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Policy agreement response
 */
@Serializable
data class PolicyAgreementResponse(
    @SerialName("channel_code")
    val channelCode: String?,

    @SerialName("kiyaku_info_list")
    val kiyakuInfoList: List<PolicyInfo> = emptyList(),

    val errors: Errors? = null) {
    /**
     * Errors is null when the response has no errors object. If the object is present, code and
     * message must both be there for decoding to succeed, while subcode falls back to null when
     * missing.
     */
    @Serializable
    data class Errors(
        val code: String,
        val message: String,
        val subcode: String? = null)

    /**
     * Policy information
     */
    @Serializable
    data class PolicyInfo(
        @SerialName("kiyaku_code")
        val kiyakuCode: String,

        @SerialName("kiyaku_name")
        val kiyakuName: String,

        @SerialName("opt_out_kahi_flag")
        val optOutKahiFlag: String,

        @SerialName("latest_kiyaku_info_list")
        val latestPolicyInfoList: LatestPolicyInfo,

        @SerialName("user_agreements_list")
        val userAgreementList: UserAgreement) {
        /**
         * Latest policy information
         */
        @Serializable
        data class LatestPolicyInfo(
            @SerialName("agreement_start_date")
            val agreementStartDate: String,

            @SerialName("kiyaku_num_code")
            val kiyakuNumCode: String)

        /**
         * User agreement information
         */
        @Serializable
        data class UserAgreement(
            @SerialName("opt_out_umu_flag")
            val optOutUmuFlag: String,

            @SerialName("agreement_status")
            val agreementStatus: String,

            @SerialName("agreement_date")
            val agreementDate: String,

            @SerialName("kiyaku_num_code")
            val kiyakuNumCode: String)
    }
}
