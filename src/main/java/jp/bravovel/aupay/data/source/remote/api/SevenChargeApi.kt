package jp.bravovel.aupay.data.source.remote.api

import jp.bravovel.aupay.data.source.remote.api.response.SevenChargeResponse
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface SevenChargeApi {
    /** Posts the form; the answer's X-API-STATUS header tells whether the request was taken. */
    @FormUrlEncoded
    @POST("v1/seven_charge")
    suspend fun sevenCharge(
        @Header("User-Agent") userAgent: String,
        @FieldMap requestParameter: Map<String, String>,
    ): Response<SevenChargeResponse>
}
