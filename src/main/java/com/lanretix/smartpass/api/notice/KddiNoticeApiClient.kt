/*
 * Retrofit endpoint that returns the notice script raw, so decoding stays in DefaultKddiNoticeApi.
 */
package com.lanretix.smartpass.api.notice

import okhttp3.ResponseBody
import retrofit2.http.GET

interface KddiNoticeApiClient {
    @GET("/important/news/js/example_important_s.js")
    suspend fun getKddiNotices(): ResponseBody
}
