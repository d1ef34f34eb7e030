/*
 * Retrofit declaration of the three GET endpoints. Retrofit builds the implementation, sends vtkt
 * in the Tanuki-Vtkt header, and decodes each body into its response type.
 */
package com.lanretix.smartpass.api.tanuki

import com.lanretix.smartpass.api.response.MemberDetailResponse
import com.lanretix.smartpass.api.response.PointStepResponse
import com.lanretix.smartpass.api.response.UserInfoResponse

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface TanukiApiClient {
    @GET("/v1/user/info")
    suspend fun getUserInfo(@Header("Tanuki-Vtkt") vtkt: String): UserInfoResponse

    /**
     * Each argument is sent as a query parameter under its own name, and all four are non-null
     * strings.
     */
    @GET("/v1/point/step")
    suspend fun getPointStep(
        @Header("Tanuki-Vtkt") vtkt: String,
        @Query("period") period: String,
        @Query("todayPontapassContractFlag") todayPontapassContractFlag: String,
        @Query("todayLineCode") todayLineCode: String
    ): PointStepResponse

    @GET("/v1/member/detail")
    suspend fun getMemberDetail(@Header("Tanuki-Vtkt") vtkt: String): MemberDetailResponse
}
