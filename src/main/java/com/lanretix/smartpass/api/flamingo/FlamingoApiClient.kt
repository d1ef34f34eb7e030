/*
 * Defines the Retrofit endpoints behind the Flamingo calls, each a POST carrying the same fixed
 * x-flamingo-application-id header. The vtkt goes in the x-flamingo-vtkt header, and Retrofit
 * leaves out a header whose value is null. Methods returning Response<...> hand back status and
 * headers even for error codes. Methods returning a body type make Retrofit throw on a non-2xx
 * status instead.
 */
package com.lanretix.smartpass.api.flamingo

import com.lanretix.smartpass.api.request.PostAdIdBody
import com.lanretix.smartpass.api.request.PostEnteredCampaignIdsBody
import com.lanretix.smartpass.api.request.PostEntryCampaignBody
import com.lanretix.smartpass.api.request.PostGetPolicyAgreementsBody
import com.lanretix.smartpass.api.request.PostGetPolicyContentsBody
import com.lanretix.smartpass.api.request.PostModPolicyAgreementsBody
import com.lanretix.smartpass.api.response.CheckPontaBarcodeResponse
import com.lanretix.smartpass.api.response.EnteredCampaignResponse
import com.lanretix.smartpass.api.response.EntryCampaignResponse
import com.lanretix.smartpass.api.response.ModPolicyAgreementResponse
import com.lanretix.smartpass.api.response.PolicyAgreementResponse
import com.lanretix.smartpass.api.response.PolicyContentResponse
import com.lanretix.smartpass.api.response.PontaPointResponse
import com.lanretix.smartpass.api.response.ValidateJweResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface FlamingoApiClient {

    /**
     * Posts to the barcode path with no vtkt and no body. It returns the raw untyped body inside
     * Response, so the caller can read status and headers rather than a parsed model.
     */
    @Headers("x-flamingo-application-id: YOUR_FLAMINGO_APPLICATION_ID")
    @POST("/v1/check-ponta-barcode")
    suspend fun getFlamingoHeaderDatetime(): Response<ResponseBody>

    /**
     * This overload has no body, so Retrofit sends an empty payload for the POST. The overload
     * below adds a PostAdIdBody, serialized by the configured converter.
     */
    @Headers("x-flamingo-application-id: YOUR_FLAMINGO_APPLICATION_ID")
    @POST("/v1/check-ponta-barcode")
    suspend fun checkPontaBarcode(@Header("x-flamingo-vtkt") vtkt: String?): Response<CheckPontaBarcodeResponse>

    @Headers("x-flamingo-application-id: YOUR_FLAMINGO_APPLICATION_ID")
    @POST("/v1/check-ponta-barcode")
    suspend fun checkPontaBarcode(
        @Header("x-flamingo-vtkt") vtkt: String?,
        @Body adId: PostAdIdBody
    ): Response<CheckPontaBarcodeResponse>

    @Headers("x-flamingo-application-id: YOUR_FLAMINGO_APPLICATION_ID")
    @POST("/v1/get-ponta-point")
    suspend fun getPontaPoint(@Header("x-flamingo-vtkt") vtkt: String?): Response<PontaPointResponse>

    /**
     * The agreement and content endpoints use the kiyaku paths, while their request body types
     * carry the policy names.
     */
    @Headers("x-flamingo-application-id: YOUR_FLAMINGO_APPLICATION_ID")
    @POST("/v1/get-kiyaku-agreements")
    suspend fun getKiyakuAgreements(
        @Header("x-flamingo-vtkt") vtkt: String?,
        @Body body: PostGetPolicyAgreementsBody
    ): PolicyAgreementResponse

    @Headers("x-flamingo-application-id: YOUR_FLAMINGO_APPLICATION_ID")
    @POST("/v1/mod-kiyaku-agreements")
    suspend fun modKiyakuAgreements(
        @Header("x-flamingo-vtkt") vtkt: String?,
        @Body body: PostModPolicyAgreementsBody
    ): ModPolicyAgreementResponse

    @Headers("x-flamingo-application-id: YOUR_FLAMINGO_APPLICATION_ID")
    @POST("/v1/get-kiyaku-contents")
    suspend fun getKiyakuContents(
        @Header("x-flamingo-vtkt") vtkt: String?,
        @Body body: PostGetPolicyContentsBody
    ): PolicyContentResponse

    /**
     * The JWE travels as a header rather than in the body, so a null jwe is simply not sent.
     */
    @Headers("x-flamingo-application-id: YOUR_FLAMINGO_APPLICATION_ID")
    @POST("/v1/validate-jwe")
    suspend fun validateJwe(
        @Header("x-flamingo-vtkt") vtkt: String?,
        @Header("x-flamingo-jwe") jwe: String?
    ): ValidateJweResponse

    @Headers("x-flamingo-application-id: YOUR_FLAMINGO_APPLICATION_ID")
    @POST("/v1/post-entry-campaign")
    suspend fun postEntryCampaign(
        @Header("x-flamingo-vtkt") vtkt: String?,
        @Body body: PostEntryCampaignBody
    ): EntryCampaignResponse

    /**
     * Only this endpoint is under /v2; all the others use /v1.
     */
    @Headers("x-flamingo-application-id: YOUR_FLAMINGO_APPLICATION_ID")
    @POST("/v2/get-entered-campaign-ids")
    suspend fun getEnteredCampaignIds(
        @Header("x-flamingo-vtkt") vtkt: String?,
        @Body body: PostEnteredCampaignIdsBody
    ): EnteredCampaignResponse
}
