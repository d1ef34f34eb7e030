/*
 * Checks whether the user still has to agree to the AI chat policy, fetches that policy's
 * contents, and records the user's agreement, all through the injected repository.
 * checkPrivacyPolicy chains findUnAgreePolicyRequest into getPolicyContents. A caller can then
 * pass the returned content to agreePrivacyPolicy. Each of the three repository calls uses the
 * same loop: it makes at most two attempts, waits 500 ms after a first failure, and reports a
 * generic "RETRY COUNT OVER" error if both attempts fail.
 */
package com.lanretix.smartpass.ui.ai

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.request.PostGetPolicyContentsBody
import com.lanretix.smartpass.api.request.PostModPolicyAgreementsBody
import com.lanretix.smartpass.core.model.PolicyAgreement
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.repository.PrivacyPolicyRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay

/**
 * The only field is the repository, so concurrent calls share no mutable state in this class.
 */
@Singleton
class AiChatPrivacyPolicyManager @Inject constructor(
    private val privacyPolicyRepository: PrivacyPolicyRepository
) {

    /**
     * Requests contents for exactly one policy by wrapping the request in a one-element list.
     */
    suspend fun getPolicyContents(
        policyRequest: PostGetPolicyContentsBody.PolicyRequest
    ): ApiResult<PolicyContentInfo.PolicyContent> {
        var response: PolicyContentInfo? = null
        // Count 0 is the first attempt and count 1 is the retry. An error on count 1 breaks out
        // with response still null, so there is no third call.
        for (count in 0 until 2) {
            when (val kiyakuCodes = privacyPolicyRepository.getPolicyContents(listOf(policyRequest))) {
                is ApiResult.Success<PolicyContentInfo> -> {
                    response = kiyakuCodes.data
                    break
                }
                is ApiResult.Error -> {
                    if (count >= 1) {
                        break
                    }
                    delay(500L)
                }
            }
        }
        // The repository's own error is not passed on; the caller only sees the generic Unknown
        // error.
        if (response == null) {
            return ApiResult.Error(SmartpassApiException.Unknown(IllegalStateException("RETRY COUNT OVER")))
        }

        // The return inside ifEmpty leaves getPolicyContents itself. This turns an empty list into
        // an Error instead of letting first() throw NoSuchElementException.
        val policyContentList = response.policyContentList.ifEmpty {
            return ApiResult.Error(SmartpassApiException.Unknown(IllegalStateException("EMPTY CONTENT LIST")))
        }

        // Extra entries in the list are ignored.
        return ApiResult.Success(policyContentList.first())
    }

    /**
     * Sends one agreement entry with the given content's code and number code, marked with the
     * Agree status value.
     */
    suspend fun agreePrivacyPolicy(
        policyContent: PolicyContentInfo.PolicyContent
    ): ApiResult<Unit> {
        // Unit? serves only as a success flag: it stays null until an attempt succeeds.
        var response: Unit? = null
        for (count in 0 until 2) {
            when (
                val agreePolicies = privacyPolicyRepository.acceptPolicies(
                    listOf(
                        PostModPolicyAgreementsBody.TargetPolicyAgreement(
                            kiyakuCode = policyContent.kiyakuCode,
                            kiyakuNumCode = policyContent.kiyakuNumCode,
                            agreementStatus = PolicyAgreement.PolicyInfo.AgreementStatus.Agree.value
                        )
                    )
                )
            ) {
                is ApiResult.Success<Unit> -> {
                    response = agreePolicies.data
                    break
                }
                is ApiResult.Error -> {
                    if (count >= 1) {
                        break
                    }
                    delay(500L)
                }
            }
        }
        if (response == null) {
            return ApiResult.Error(SmartpassApiException.Unknown(IllegalStateException("RETRY COUNT OVER")))
        }

        return ApiResult.Success(Unit)
    }


    /**
     * Success(null) means nothing needs agreeing; Success(content) means this content awaits
     * agreement. Errors from either step are returned unchanged.
     */
    suspend fun checkPrivacyPolicy(): ApiResult<PolicyContentInfo.PolicyContent?> {
        return when (val unAgreePolicyRequest = findUnAgreePolicyRequest()) {
            is ApiResult.Success<PostGetPolicyContentsBody.PolicyRequest?> -> {
                val policyRequest = unAgreePolicyRequest.data ?: return ApiResult.Success(null)
                when (val contents = getPolicyContents(policyRequest)) {
                    is ApiResult.Success<PolicyContentInfo.PolicyContent> -> {
                        // Re-wrapped so the non-null content fits the nullable result type.
                        ApiResult.Success(contents.data)
                    }
                    is ApiResult.Error -> {
                        contents
                    }
                }
            }
            is ApiResult.Error -> {
                unAgreePolicyRequest
            }
        }
    }

    // Returns a request for the AI chat policy when the user's agreed version differs from the latest one.
    suspend fun findUnAgreePolicyRequest(): ApiResult<PostGetPolicyContentsBody.PolicyRequest?> {
        // Same two-attempt loop as getPolicyContents, here fetching the AiAgent code list.
        var response: PolicyAgreement? = null
        for (count in 0 until 2) {
            when (
                val agreePolicies = privacyPolicyRepository.fetchKiyakuCodes(
                    PrivacyPolicyRepository.KiyakuCodeList.AiAgent
                )
            ) {
                is ApiResult.Success<PolicyAgreement> -> {
                    response = agreePolicies.data
                    break
                }
                is ApiResult.Error -> {
                    if (count >= 1) {
                        break
                    }
                    delay(500L)
                }
            }
        }
        if (response == null) {
            return ApiResult.Error(SmartpassApiException.Unknown(IllegalStateException("RETRY COUNT OVER")))
        }
        val policyAgreement = response
        return ApiResult.Success(
            policyAgreement.kiyakuInfoList.firstOrNull {
                it.kiyakuCode == KIYAKU_CODE_AI_CHAT &&
                    it.latestPolicyInfo.kiyakuNumCode != it.userAgreement.kiyakuNumCode
            }?.let { kiyakuInfo ->
                PostGetPolicyContentsBody.PolicyRequest(
                    kiyakuCode = KIYAKU_CODE_AI_CHAT,
                    kiyakuNumCode = kiyakuInfo.latestPolicyInfo.kiyakuNumCode
                )
            }
        )
    }

    companion object {
        /**
         * Used both to pick the entry out of the fetched list and as the code in the built
         * request.
         */
        private const val KIYAKU_CODE_AI_CHAT = "P0021"
    }
}
