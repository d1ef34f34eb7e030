/*
 * Wraps three privacy-policy calls on SmartpassApi, each sending the cookie manager's vtkt and a
 * fixed module code, and turns any SmartpassApiException into ApiResult.Error instead of throwing.
 * Other exceptions still reach the caller. The class keeps no state between calls, so the methods
 * can be called in any order.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.request.PostGetPolicyContentsBody
import com.lanretix.smartpass.api.request.PostModPolicyAgreementsBody
import com.lanretix.smartpass.core.model.PolicyAgreement
import com.lanretix.smartpass.core.model.PolicyContentInfo
import javax.inject.Inject

/**
 * [PrivacyPolicyRepository] interface implementation.
 */
class DefaultPrivacyPolicyRepository @Inject constructor(
    private val api: SmartpassApi,
    private val cookieManager: AppCookieManager
) : PrivacyPolicyRepository {

    /**
     * The response of modPolicyAgreements is discarded; reaching the return after the try only
     * means the call did not throw, so success carries Unit.
     */
    override suspend fun acceptPolicies(
        agreements: List<PostModPolicyAgreementsBody.TargetPolicyAgreement>
    ): ApiResult<Unit> {
        try {
            api.modPolicyAgreements(
                cookieManager.getVtkt(),
                PRIVACY_POLICY_MODULE_CODE,
                PRIVACY_POLICY_SCREEN_INFO_CODE,
                agreements
            )
        } catch (e: SmartpassApiException) {
            return ApiResult.Error(e)
        }
        return ApiResult.Success(Unit)
    }

    override suspend fun getPolicyContents(
        policies: List<PostGetPolicyContentsBody.PolicyRequest>
    ): ApiResult<PolicyContentInfo> {
        try {
            val result = api.getPolicyContents(
                cookieManager.getVtkt(),
                PRIVACY_POLICY_MODULE_CODE,
                policies
            )
            return ApiResult.Success(result)
        } catch (e: SmartpassApiException) {
            return ApiResult.Error(e)
        }
    }

    /**
     * Sends codeList.apiValues rather than the codeList object, so the request holds whatever
     * values that type maps its entries to.
     */
    override suspend fun fetchKiyakuCodes(codeList: PrivacyPolicyRepository.KiyakuCodeList): ApiResult<PolicyAgreement> {
        try {
            val result = api.getPolicyAgreement(
                cookieManager.getVtkt(),
                PRIVACY_POLICY_MODULE_CODE,
                PRIVACY_POLICY_SCREEN_INFO_CODE,
                codeList.apiValues
            )
            return ApiResult.Success(result)
        } catch (e: SmartpassApiException) {
            return ApiResult.Error(e)
        }
    }

    /**
     * These codes are sent as-is; getPolicyContents sends only the module code, while the other
     * two methods send both.
     */
    companion object {
        private const val PRIVACY_POLICY_SCREEN_INFO_CODE = "0001"
        private const val PRIVACY_POLICY_MODULE_CODE = "C0010"
    }
}
