/*
 * Retrofit GET to /v1/system-auid-hash-code that sends vtkt as a query parameter and decodes the
 * body as LemonadeResponse.
 */
package com.lanretix.smartpass.api

import com.lanretix.smartpass.api.response.LemonadeResponse
import retrofit2.http.GET
import retrofit2.http.Query

internal interface LemonadeApiClient {

    /**
     *  auID ハッシュコードを取得する
     */
    @GET("/v1/system-auid-hash-code")
    suspend fun getLemonade(
        @Query("vtkt") vtkt: String,
    ): LemonadeResponse
}
