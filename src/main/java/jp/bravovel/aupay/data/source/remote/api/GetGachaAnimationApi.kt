package jp.bravovel.aupay.data.source.remote.api

import jp.bravovel.aupay.data.source.remote.api.response.GetGachaAnimationResponse
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface GetGachaAnimationApi {
    /** Posts the form; the answer's X-API-STATUS header tells whether the request was taken. */
    @FormUrlEncoded
    @POST("v1/get_gacha_animation")
    suspend fun getGachaAnimation(
        @Header("User-Agent") userAgent: String,
        @FieldMap requestParameter: Map<String, String>,
    ): Response<GetGachaAnimationResponse>
}
