/*
 * Retrofit endpoints on the analytics host for debug logs: a plain-text report upload, its upload
 * config, and a public key, each marked for the session header.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

@DomainUrlType(domainUrlType = "analytics_url")
@AuthType
interface DebugLogApi {
    @Authorization
    @PlainTextBody
    @POST("/v1/debug-log/{report_target}/reports")
    @Headers("Content-Type: text/plain")
    fun uploadDebugLogReport(
        @Path("report_target") reportTarget: String,
        @Body data: RequestBody
    ): Flow<DefaultEntity<String>>

    @Authorization
    @GET("/v1/debug-log/{report_target}/config")
    fun getDebugLogConfig(
        @Path("report_target") reportTarget: String
    ): Flow<DefaultEntity<UploadDebugLogConfigEntity>>

    /**
     * Returns a plain Call, not a Flow, so the caller runs it and reads the raw body.
     */
    @Authorization
    @GET("/v1/debug-log/public-key")
    fun getDebugLogPublicKey(): Call<ResponseBody>
}
