package com.lanretix.smartpass.core.model

/**
 * 规约信息
 */
data class PolicyAgreement(
    // 渠道编码
    val channelCode: String?,
    // 规约信息列表
    val kiyakuInfoList: ArrayList<PolicyInfo>,

    // 错误信息Error
    val errors: Errors?,
) {
    /**
     * Every field here is non-null, unlike channelCode and errors of the enclosing class.
     */
    data class PolicyInfo(
        // 规约种别编码
        val kiyakuCode: String,
        // 规约名称
        val kiyakuName: String,
        // Opt-Out可否
        val optOutKahiFlag: String,
        // 最新规约信息 latest policy
        val latestPolicyInfo: LatestPolicyInfo,
        // 利用者同意情報 用户同意信息 user agreement
        val userAgreement: UserAgreement
    ) {
        /**
         * value holds the string form, "1" or "0"; any other string matches no constant.
         */
        enum class AgreementStatus(val value: String) {
            Agree("1"),
            Disagree("0");

            /**
             * The empty companion lets lookup helpers be added as extensions on
             * AgreementStatus.Companion.
             */
            companion object
        }
        // 最新规约信息 latest policy
        data class LatestPolicyInfo(
            // 规约开始日时
            val agreementStartDate: String,
            // 规约番号编码
            val kiyakuNumCode: String
        )
        // 利用者同意情報 用户同意信息 user agreement
        data class UserAgreement(
            // Opt Out种别
            val optOutUmuFlag: String,
            // 同意有无状态
            val agreementStatus: AgreementStatus,
            // 同意时间
            val agreementDate: String,
            // 规约番号编码
            val kiyakuNumCode: String
        )
    }

    /**
     * Only subcode may be null.
     */
    data class Errors(
        // 错误码
        val code: String,
        // 错误message信息
        val message: String,
        // 子错误码
        val subcode: String?
    )
}
