package com.lanretix.smartpass.api.pazs

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Built without a converter factory, so it uses Retrofit's own types only.
 */
interface PazsApiClient {
    @POST("/v1/adid")
    suspend fun sendAdvertisingId(
        @Query("acst") acst: String,
        @Query("adid") advertisingId: String,
    ): Response<ResponseBody>
}
