/*
 * Implements FlamingoApi by forwarding each call to FlamingoApiClient, wrapping arguments into
 * request body objects and turning replies into core model types through mappers. Calls take one
 * of three shapes: the reply goes straight to a mapper; a Response is read and a null body fails;
 * or, for the policy calls, a reply that carries errors throws InvalidRequest before any mapping.
 * The class holds no state beyond the client, so calls need no particular order.
 */
package com.lanretix.smartpass.api.flamingo

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.mapper.CheckPontaBarcodeMapper
import com.lanretix.smartpass.api.mapper.EnteredCampaignMapper
import com.lanretix.smartpass.api.mapper.EntryCampaignMapper
import com.lanretix.smartpass.api.mapper.PolicyAgreementMapper
import com.lanretix.smartpass.api.mapper.PolicyContentInfoMapper
import com.lanretix.smartpass.api.mapper.PontaPointMapper
import com.lanretix.smartpass.api.mapper.ValidateJweMapper
import com.lanretix.smartpass.api.request.PostAdIdBody
import com.lanretix.smartpass.api.request.PostEnteredCampaignIdsBody
import com.lanretix.smartpass.api.request.PostEntryCampaignBody
import com.lanretix.smartpass.api.request.PostGetPolicyAgreementsBody
import com.lanretix.smartpass.api.request.PostGetPolicyContentsBody
import com.lanretix.smartpass.api.request.PostModPolicyAgreementsBody
import com.lanretix.smartpass.core.model.EnteredCampaign
import com.lanretix.smartpass.core.model.EntryCampaign
import com.lanretix.smartpass.core.model.PolicyAgreement
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.core.model.PontaBarcode
import com.lanretix.smartpass.core.model.PontaPoint
import com.lanretix.smartpass.core.model.ValidateJwe

internal class DefaultFlamingoApi(
    private val client: FlamingoApiClient,
) : FlamingoApi {

    override suspend fun saveFlamingoHeaderDatetime(
        jwe: String?,
        campaignId: Long,
    ): EntryCampaign {
        // Only the campaign id goes into the body, and the reply is mapped as is, with no null or
        // error check here.
        val response = client.postEntryCampaign(
            jwe,
            PostEntryCampaignBody(campaignId = campaignId),
        )

        return EntryCampaignMapper(response)
    }

    override suspend fun checkPontaBarcode(
        jwe: String?,
        adId: String?,
    ): PontaBarcode {
        // A non-null adId picks the overload that posts it in a body; with a null adId the
        // overload taking only the token is called.
        val response = if (adId != null) {
            client.checkPontaBarcode(
                jwe,
                PostAdIdBody(adId = adId)
            )
        } else {
            client.checkPontaBarcode(
                jwe
            )
        }
        // A missing body becomes InvalidResponse, which keeps the status code so callers can still
        // tell which status came back.
        val body = response.body() ?: throw SmartpassApiException.InvalidResponse(
            IllegalStateException("response was null"),
            statusCode = response.code()
        )

        // The status code goes to the mapper together with the body, so the result can depend on
        // the code as well as the content.
        return CheckPontaBarcodeMapper.toPontaBarcode(response.code(), body)
    }

    override suspend fun getPolicyAgreement(
        jwe: String?,
        channelCode: String,
        companyCode: String,
        policyCode: List<String>,
    ): PolicyAgreement {
        val response = client.getKiyakuAgreements(
            jwe,
            PostGetPolicyAgreementsBody(
                channelCode = channelCode,
                companyCode = companyCode,
                kiyakuCodeList = policyCode
            )
        )

        // An errors object in the reply is treated as a failed request. Inside apply, code and
        // message come from that object: code 400 with message "bad" gives desc "status = 400
        // message = bad", with no cause.
        if (response.errors != null) {
            response.errors.apply {
                throw SmartpassApiException.InvalidRequest(
                    null,
                    desc = "status = $code message = $message"
                )
            }
        }

        return PolicyAgreementMapper(response)
    }

    override suspend fun getFlamingoHeaderDatetime(): Long? {
        val response = client.getFlamingoHeaderDatetime()
        // Reads the HTTP Date header as epoch milliseconds. The result is null when the header is
        // missing or cannot be parsed as a date.
        return response.headers().getDate("Date")?.time
    }

    override suspend fun getPontaPoint(jwe: String?): PontaPoint {
        val response = client.getPontaPoint(jwe)
        val body = response.body() ?: throw SmartpassApiException.InvalidResponse(
            IllegalStateException("response was null"),
            statusCode = response.code()
        )

        return PontaPointMapper.mapPoint(response.code(), body)
    }

    override suspend fun modPolicyAgreements(
        jwe: String?,
        channelCode: String,
        companyCode: String,
        kiyakuAgreementList: List<PostModPolicyAgreementsBody.TargetPolicyAgreement>
    ) {
        // Returns Unit on success. Only a non-null errors object in the reply signals failure, in
        // the same way as getPolicyAgreement.
        val response = client.modKiyakuAgreements(jwe,
            PostModPolicyAgreementsBody(
                channelCode = channelCode,
                companyCode = companyCode,
                kiyakuAgreementList = kiyakuAgreementList
            )
        )

        if (response.errors != null) {
            response.errors.apply {
                throw SmartpassApiException.InvalidRequest(
                    null,
                    desc = "status = $code message = $message"
                )
            }
        }
    }

    override suspend fun getPolicyContents(
        jwe: String?,
        channelCode: String,
        policyRequestList: List<PostGetPolicyContentsBody.PolicyRequest>
    ): PolicyContentInfo {
        val response = client.getKiyakuContents(
            jwe,
            PostGetPolicyContentsBody(
                channelCode = channelCode,
                policyRequestList = policyRequestList
            )
        )

        // Uses the same error rule as the other policy calls, so a reply with errors never reaches
        // PolicyContentInfoMapper.
        if (response.errors != null) {
            response.errors.apply {
                throw SmartpassApiException.InvalidRequest(
                    null,
                    desc = "status = $code message = $message"
                )
            }
        }

        return PolicyContentInfoMapper(response)
    }

    override suspend fun validateJwe(jwe: String?, vjwe: String?): ValidateJwe {
        // Both tokens are passed through unchanged, and ValidateJweMapper gets the raw reply with
        // no null check here.
        val response = client.validateJwe(jwe, vjwe)

        return ValidateJweMapper.toValidateJwe(response)
    }

    override suspend fun getEnteredCampaignIds(
        jwe: String?,
        campaignIds: List<Long>
    ): EnteredCampaign {
        // The id list is sent exactly as given, so an empty list is still posted.
        val response = client.getEnteredCampaignIds(
            jwe,
            PostEnteredCampaignIdsBody(campaignIds = campaignIds)
        )

        return EnteredCampaignMapper(response)
    }
}
