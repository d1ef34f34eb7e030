/*
 * Decides whether privacy policies must be shown before continuing and loads their texts. getStep
 * returns Skip when the cookie value is missing. Otherwise it fetches the agreement records, using
 * a code list chosen by the stored au PAY flag, and may set that flag. It then drops entries that
 * need no action and fetches the contents of the rest. A failed agreement fetch still yields a
 * Policy step, with null content.
 */
package com.lanretix.smartpass.auth

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.request.PostGetPolicyContentsBody
import com.lanretix.smartpass.core.model.PolicyAgreement
import com.lanretix.smartpass.core.model.PolicyAgreement.PolicyInfo.AgreementStatus
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.PrivacyPolicyRepository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.delay

@Singleton
class PrivacyPolicyManager @Inject constructor(private val repository: PrivacyPolicyRepository, private val cookieManager: AppCookieManager, private val appPrefs: AppPreferences) {
    /**
     * Policy carries null content when either fetch fails, so a caller cannot tell which fetch
     * failed.
     */
    sealed interface PrivacyPolicyStep {
        data object Skip : PrivacyPolicyStep
        data class Policy(val policyContentInfo: PolicyContentInfo?) : PrivacyPolicyStep
    }

    // Up to two attempts, waiting 500 ms after a failed first attempt
    suspend fun getPolicyAgreements(): PolicyAgreement? {
        val maxRetry = 2
        for (attempt in 0 until maxRetry) {
            // The flag is read again on each attempt, so a retry sees any change made in between.
            val codeList = if (appPrefs.isAuPayTermAgreed()) PrivacyPolicyRepository.KiyakuCodeList.Standard
                else PrivacyPolicyRepository.KiyakuCodeList.StandardWithAuPay
            when (val result = repository.fetchKiyakuCodes(codeList = codeList)) {
                is ApiResult.Success -> return result.data
                is ApiResult.Error -> {
                    // Attempt 0 failing waits and loops; attempt 1 failing returns null, so at
                    // most one delay happens.
                    if (attempt >= 1) return null
                    delay(500L)
                }
            }
        }
        return null
    }

    // Up to two attempts, waiting 500 ms after a failed first attempt
    suspend fun getPolicyContents(policies: ArrayList<PostGetPolicyContentsBody.PolicyRequest>): PolicyContentInfo? {
        val maxRetry = 2
        for (attempt in 0 until maxRetry) {
            when (val result = repository.getPolicyContents(policies = policies)) {
                is ApiResult.Success -> return result.data
                is ApiResult.Error -> {
                    if (attempt >= 1) return null
                    delay(500L)
                }
            }
        }
        return null
    }

    suspend fun getStep(): PrivacyPolicyStep {
        val vtkt = cookieManager.getVtkt()
        // A null or empty value returns before any repository call is made.
        if (vtkt.isNullOrEmpty()) {
            return PrivacyPolicyStep.Skip
        }

        // Failure here does not skip the flow; the caller gets a Policy step with no content to
        // display.
        val data = getPolicyAgreements() ?: return PrivacyPolicyStep.Policy(null)
        val isAuPayTermAgreed = appPrefs.isAuPayTermAgreed()
        if (!isAuPayTermAgreed) {
            val commonPolicy = data.kiyakuInfoList.filter {
                (it.kiyakuCode == "A011A" || it.kiyakuCode == "A014A") &&
                        it.userAgreement.agreementStatus == AgreementStatus.Agree
            }
            // The au PAY terms flag is set only while it is off and two agreed entries with these
            // codes are found; it is never cleared here.
            if (commonPolicy.size == 2) {
                appPrefs.setAuPayTermAgreed(true)
            }
        }

        // Skip policies already agreed at their latest version, as well as A011A and A014A
        val list = data.kiyakuInfoList
            .filter {
                // For example, an entry agreed at its latest version code is dropped, while one
                // agreed at an older code, or never agreed, is kept.
                !(it.userAgreement.agreementStatus == AgreementStatus.Agree &&
                    it.userAgreement.kiyakuNumCode == it.latestPolicyInfo.kiyakuNumCode) &&
                    it.kiyakuCode != "A011A" && it.kiyakuCode != "A014A"
            }
        if (list.isEmpty()) return PrivacyPolicyStep.Skip

        // Each request asks for a policy's latest version, not the version the user agreed to.
        val params = ArrayList(list.map { PostGetPolicyContentsBody.PolicyRequest(it.kiyakuCode, it.latestPolicyInfo.kiyakuNumCode) })
        val content = getPolicyContents(params)
        // Content is null if both content attempts failed.
        return PrivacyPolicyStep.Policy(content)
    }
}
