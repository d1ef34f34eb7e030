/*
 * Retrofit GET that sends vtkt as a query parameter and decodes the reply into a LemonadeResponse.
 */
package com.lanretix.smartpass.api.lemonade

import com.lanretix.smartpass.api.response.LemonadeResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface LemonadeApiClient {

    @GET("/v1/system-auid-hash-code")
    suspend fun getLemonade(@Query("vtkt") vtkt: String): LemonadeResponse
}
