/*
 * Retrofit declaration of a single GET call to the service endpoint, where each parameter becomes
 * a query value or a header. Callers receive the raw Response, so both the status code and the
 * nullable body are available. DefaultAuCloudApi supplies the fixed values and checks the body.
 */
package com.lanretix.smartpass.api.cloud

import com.lanretix.smartpass.api.response.AuCloudUserDataResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface AuCloudApiClient {

    /**
     * 利用情報の取得
     *
     * @param cpBravovelToken bravovel cp内でユーザ認証を行った際に払いだされるトークン(ユーザ情報と合わせて使用)
     * @param useCache キャッシュデータを使用するには yes を指定
     * @param method bravovel.openapi.backup.getUserData
     * @param format json
     * @param appId 11
     */
    @GET("/v3/service")
    suspend fun getUserData(
        @Query("cpBravovelToken") cpBravovelToken: String,
        @Query("use_cache") useCache: String,
        @Query("method") method: String,
        @Query("format") format: String,
        @Query("appid") appId: String,
        @Header("X-Service-Method") serviceMethod: String,
        @Header("Content-Type") contentType: String,
        @Header("Connection") connection: String
    ): Response<AuCloudUserDataResponse>
}
