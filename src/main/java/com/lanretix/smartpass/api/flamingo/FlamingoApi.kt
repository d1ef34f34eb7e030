/*
 * Declares the suspend operations the app runs against the Flamingo service: Ponta barcode and
 * point lookups, policy agreement reads and updates, policy content fetches, JWE validation, and
 * campaign entry and lookup. Every call except getFlamingoHeaderDatetime takes a nullable vtkt.
 * Results come back as core model types rather than wire responses. The @Throws annotations only
 * declare exceptions for Java callers; Kotlin callers are not forced to catch them.
 */
package com.lanretix.smartpass.api.flamingo

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.request.PostGetPolicyContentsBody
import com.lanretix.smartpass.api.request.PostModPolicyAgreementsBody
import com.lanretix.smartpass.core.model.EnteredCampaign
import com.lanretix.smartpass.core.model.EntryCampaign
import com.lanretix.smartpass.core.model.PolicyAgreement
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.core.model.PontaBarcode
import com.lanretix.smartpass.core.model.PontaPoint
import com.lanretix.smartpass.core.model.ValidateJwe

interface FlamingoApi {
    suspend fun saveFlamingoHeaderDatetime(vtkt: String?, campaignId: Long): EntryCampaign

    @Throws(SmartpassApiException.InvalidResponse::class)
    suspend fun checkPontaBarcode(vtkt: String?, adId: String?): PontaBarcode
    /**
     * Takes no arguments and may return null, so callers need a fallback when no value comes back.
     */
    suspend fun getFlamingoHeaderDatetime(): Long?
    suspend fun getPontaPoint(vtkt: String?): PontaPoint

    @Throws(SmartpassApiException.InvalidRequest::class)
    suspend fun getPolicyAgreement(
        vtkt: String?,
        authId: String,
        managedId: String,
        kiyakuCodeList: List<String>
    ): PolicyAgreement

    /**
     * Returns Unit, so success shows only as returning without an exception.
     */
    @Throws(SmartpassApiException.InvalidRequest::class)
    suspend fun modPolicyAgreements(
        vtkt: String?,
        authId: String,
        managedId: String,
        kiyakuAgreementList: List<PostModPolicyAgreementsBody.TargetPolicyAgreement>
    )

    @Throws(SmartpassApiException.InvalidRequest::class)
    suspend fun getPolicyContents(
        vtkt: String?,
        authId: String,
        policyRequests: List<PostGetPolicyContentsBody.PolicyRequest>
    ): PolicyContentInfo

    suspend fun validateJwe(vtkt: String?, jwe: String?): ValidateJwe
    suspend fun getEnteredCampaignIds(vtkt: String?, campaignIds: List<Long>): EnteredCampaign
}
