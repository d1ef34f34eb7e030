/*
 * Declares Retrofit calls for play logs: fetching an RSA key, and uploading a log file in
 * multipart parts with an AES key, IV and file MD5.
 */
package com.zalleto.smartpass.player.core.network

import com.zalleto.smartpass.player.core.network.data.LogResponse
import com.zalleto.smartpass.player.core.network.data.RSAKeyResponse
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface PlayLogApi {

    /**
     * A leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL.
     */
    @GET("/playlog/v1/key")
    suspend fun getRSAKey(
        @Header("X-Device-ID") xDeviceId: String,
        @Header("User-Agent") userAgent: String,
        @Header("Authorization") accessToken: String,
    ): RSAKeyResponse

    /**
     * Each unnamed part must carry its own form-data name.
     */
    @Multipart
    @POST("/playlog/v1/logs")
    suspend fun upload(
        @Header("X-Device-ID") xDeviceId: String,
        @Header("User-Agent") userAgent: String,
        @Header("Authorization") accessToken: String,
        @Part file: MultipartBody.Part,
        @Part aesKey: MultipartBody.Part,
        @Part aesIV: MultipartBody.Part,
        @Part fileMD5: MultipartBody.Part,
    ): LogResponse
}
