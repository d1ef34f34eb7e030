/*
 * Retrofit declarations for the menu service. Both endpoints are GET requests that send the
 * carrier name and carrier code as query parameters and return the decoded body.
 */
package com.lanretix.smartpass.api.menu

import com.lanretix.smartpass.api.response.MenuAreaInformationResponse
import com.lanretix.smartpass.api.response.MenuCountLawsonsResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface MenuApiClient {
    /**
     * The leading slash makes this path replace any path in the base URL, keeping only its host.
     */
    @GET("/v1/area-information")
    suspend fun getMenuAreaInformation(
        @Query("sp_carrier_name") spCarrierName: String,
        @Query("sp_carrier_code_v2") spCarrierCodeV2: String,
    ): MenuAreaInformationResponse

    @GET("/v1/count-lawsons")
    suspend fun getMenuCountLawsons(
        @Query("sp_carrier_name") spCarrierName: String,
        @Query("sp_carrier_code_v2") spCarrierCodeV2: String,
    ): MenuCountLawsonsResponse
}
