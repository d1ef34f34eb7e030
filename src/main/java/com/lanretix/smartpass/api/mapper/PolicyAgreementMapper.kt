/*
 * Builds a PolicyAgreement from its response, turning each kiyakuInfoList entry into a PolicyInfo.
 * latestPolicyInfoList and userAgreementList are read here as single objects, and each is mapped
 * into one nested LatestPolicyInfo or UserAgreement.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.PolicyAgreementResponse
import com.lanretix.smartpass.core.model.PolicyAgreement

object PolicyAgreementMapper : Mapper<PolicyAgreementResponse, PolicyAgreement> {
    override fun invoke(response: PolicyAgreementResponse) = response.toPolicyAgreement()

    private fun PolicyAgreementResponse.toPolicyAgreement() =
        PolicyAgreement(
            channelCode = channelCode,
            kiyakuInfoList = kiyakuInfoList.mapTo(ArrayList()) { policyInfo ->
                PolicyAgreement.PolicyInfo(
                    kiyakuCode = policyInfo.kiyakuCode,
                    kiyakuName = policyInfo.kiyakuName,
                    optOutKahiFlag = policyInfo.optOutKahiFlag,
                    latestPolicyInfo = PolicyAgreement.PolicyInfo.LatestPolicyInfo(
                        agreementStartDate = policyInfo.latestPolicyInfoList.agreementStartDate,
                        kiyakuNumCode = policyInfo.latestPolicyInfoList.kiyakuNumCode
                    ),
                    userAgreement = PolicyAgreement.PolicyInfo.UserAgreement(
                        optOutUmuFlag = policyInfo.userAgreementList.optOutUmuFlag,
                        agreementStatus = PolicyAgreement.PolicyInfo.AgreementStatus.entries.find {
                            // Any agreementStatus value that matches no AgreementStatus entry
                            // falls back to Disagree. An unrecognised status is therefore treated
                            // as not agreed rather than failing.
                            it.value == policyInfo.userAgreementList.agreementStatus
                        } ?: PolicyAgreement.PolicyInfo.AgreementStatus.Disagree,
                        agreementDate = policyInfo.userAgreementList.agreementDate,
                        kiyakuNumCode = policyInfo.userAgreementList.kiyakuNumCode
                    )
                )
            },
            errors = errors?.let {
                // errors is optional. A null block maps to null; otherwise code, message and
                // subcode are copied into PolicyAgreement.Errors.
                PolicyAgreement.Errors(
                    code = it.code,
                    message = it.message,
                    subcode = it.subcode
                )
            }
        )
}
