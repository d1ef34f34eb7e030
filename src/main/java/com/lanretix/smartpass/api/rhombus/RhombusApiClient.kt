/*
 * Retrofit interface for the account-status GET, which sends the vtkt as a header and returns the
 * parsed body.
 */
package com.lanretix.smartpass.api.rhombus

import com.lanretix.smartpass.api.response.RhombusAccountResponse

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface RhombusApiClient {

    /**
     * テラサ会員判定
     */
    @Headers(
        "Charset: UTF-8",
        "Connection: Close"
    )
    /**
     * A non-2xx reply throws HttpException.
     */
    @GET("/v1/telasa/account_status")
    suspend fun getTelasaAccountStatus(
        @Header("X-AUID-VTKT") vtkt: String
    ): RhombusAccountResponse
}
