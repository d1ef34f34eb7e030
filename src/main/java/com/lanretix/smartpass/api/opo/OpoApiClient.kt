/*
 * Retrofit declarations for three POST endpoints that carry their whole payload in query
 * parameters and send no request body. Each returns a typed response whose status DefaultOpoApi
 * checks.
 */
package com.lanretix.smartpass.api.opo

import com.lanretix.smartpass.api.response.AppPermissionResponse
import com.lanretix.smartpass.api.response.ClickThroughReportResponse
import com.lanretix.smartpass.api.response.PushResultReportResponse
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface OpoApiClient {
    /**
     * Only this endpoint takes an Authorization header; permissioninfo carries Base64-encoded
     * JSON.
     */
    @POST("/appPermission")
    suspend fun postAppPermission(
        @Header("Authorization") bearer: String,
        @Query("ver") version: String,
        @Query("os") os: String,
        @Query("appid") applicationId: String,
        @Query("kppver") kppVersion: String,
        @Query("permissioninfo") permissionInfo: String,
    ): AppPermissionResponse

    /**
     * In both report endpoints, info holds Base64 text of a JSON list.
     */
    @POST("/pushResultReport")
    suspend fun postPushResultReport(
        @Query("ver") version: String,
        @Query("info") info: String,
    ): PushResultReportResponse

    @POST("/clickThroughReport")
    suspend fun postClickThroughReport(
        @Query("ver") version: String,
        @Query("info") info: String,
    ): ClickThroughReportResponse
}
