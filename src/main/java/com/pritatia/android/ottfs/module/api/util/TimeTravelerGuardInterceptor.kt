package com.pritatia.android.ottfs.module.api.util

import com.pritatia.android.ottfs.module.api.graphql.GQAPIBase
import okhttp3.Interceptor
import okhttp3.Response

/**
 * A null maxTimeLagMs turns the check off, and every response passes through.
 */
internal class TimeTravelerGuardInterceptor(private val maxTimeLagMs: Long? = null) : Interceptor {
    private val dateChecker = ResponseHeaderDateChecker()
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // 若超出 maxTimeLagMs 只丟出錯誤訊息, Response 原封不動
        if (dateChecker.isExceedMaxTimeLag(response.headers, maxTimeLagMs))
            // The response is still received, but the caller gets this exception instead of it.
            throw TimerTravelerException(
                "Device date: ${ResponseHeaderDateChecker.toDateTime(System.currentTimeMillis())}, " +
                        "Response header date: ${dateChecker.getHeaderDateStr(response.headers)}, " +
                        "maxTimeLagMs: ${GQAPIBase.maxTimeLagMs}"
            )
        return response
    }
}
