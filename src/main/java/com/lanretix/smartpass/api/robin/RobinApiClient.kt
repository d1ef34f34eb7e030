/*
 * Retrofit definition of the usage POST, which sends a fixed application ID header, the vtkt
 * header and a body.
 */
package com.lanretix.smartpass.api.robin

import com.lanretix.smartpass.api.request.PostGetAnshinServiceUsageBody
import com.lanretix.smartpass.api.response.GetAnshinServiceUsageResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The Response wrapper lets callers read the status and a possibly null body, and a null vtkt
 * leaves its header out.
 */
interface RobinApiClient {
    /**
     * アンシンサービス利用状況取得
     */
    @POST("/v1/app-usages/me")
    @Headers(value = ["x-robin-application-id: <ROBIN_APPLICATION_ID>"])
    suspend fun getAnshinServiceUsage(
        @Header("x-robin-vtkt") vtkt: String?,
        @Body body: PostGetAnshinServiceUsageBody,
    ): Response<GetAnshinServiceUsageResponse>
}
