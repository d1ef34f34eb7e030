/*
 * Retrofit declarations for two POST endpoints that share a fixed application-id header and send
 * the vtkt as a request header.
 */
package com.lanretix.smartpass.api.repair

import com.lanretix.smartpass.api.response.CreateServiceEligibleUserInfoResponse
import com.lanretix.smartpass.api.response.GetServiceEligibleUserInfoResponse

import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface RepairSupportApiClient {
    /**
     * When vtkt is null, Retrofit skips this header entirely; a non-2xx reply here surfaces as
     * HttpException.
     */
    @Headers("x-repair-application-id: YOUR_REPAIR_APPLICATION_ID")
    @POST(RepairSupportApiUrls.CREATE_SERVICE_ELIGIBLE_USER_INFO)
    suspend fun createServiceEligibleUserInfo(
        @Header("x-repair-vtkt") vtkt: String?,
    ): CreateServiceEligibleUserInfoResponse

    /**
     * Returns the raw Response so the caller can read the status code and check for a null body.
     */
    @Headers("x-repair-application-id: YOUR_REPAIR_APPLICATION_ID")
    @POST(RepairSupportApiUrls.GET_SERVICE_ELIGIBLE_USER_INFO)
    suspend fun getServiceEligibleUserInfo(
        @Header("x-repair-vtkt") vtkt: String?,
    ): Response<GetServiceEligibleUserInfoResponse>
}
