/*
 * Sends policy agreements, fetches policy texts and checks agreement status, each as a suspending
 * call returning ApiResult. The status check takes a KiyakuCodeList scene instead of raw codes, so
 * the fixed code lists live in the nested enum.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.request.PostGetPolicyContentsBody
import com.lanretix.smartpass.api.request.PostModPolicyAgreementsBody
import com.lanretix.smartpass.core.model.PolicyAgreement
import com.lanretix.smartpass.core.model.PolicyContentInfo

/**
 * Policy agreements and contents; each call reports its outcome through ApiResult.
 */
interface PrivacyPolicyRepository {
    /**
     * 指定された規約に同意する
     *
     * @param agreements 同意する規約のList
     */
    suspend fun acceptPolicies(
        agreements: List<PostModPolicyAgreementsBody.TargetPolicyAgreement>
    ): ApiResult<Unit>
    /**
     * 指定された規約の本文を取得する
     *
     * @param policies 取得する規約のList
     */
    suspend fun getPolicyContents(
        policies: List<PostGetPolicyContentsBody.PolicyRequest>
    ): ApiResult<PolicyContentInfo>
    /**
     * 複数の規約コードの同意状況をまとめて取得
     *
     * @param codeList 同意状況を確認したい規約コードの利用シーン
     */
    suspend fun fetchKiyakuCodes(codeList: KiyakuCodeList): ApiResult<PolicyAgreement>
    /**
     * Each scene maps to a fixed list of policy codes in apiValues; StandardWithAuPay repeats
     * Standard's two codes and appends two more, four in all.
     */
    enum class KiyakuCodeList(val apiValues: List<String>) {
        Standard(listOf("A001A", "A003A")),
        StandardWithAuPay(listOf("A001A", "A003A", "A011A", "A014A")),
        AiAgent(listOf("P0021")),
    }
}
