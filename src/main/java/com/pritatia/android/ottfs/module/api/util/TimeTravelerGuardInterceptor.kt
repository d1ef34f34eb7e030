/*
 * Passes the request on, then rejects the response with TimerTravelerException when its Date
 * header differs from the device clock by at least maxTimeLagMs. A null maxTimeLagMs, or a missing
 * or unreadable header, lets every response through.
 */
package com.pritatia.android.ottfs.module.api.util

import okhttp3.Interceptor
import okhttp3.Response

internal class TimeTravelerGuardInterceptor(private val maxTimeLagMs: Long? = null) : Interceptor {
    private val dateChecker = ResponseHeaderDateChecker()
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // 若超出 maxTimeLagMs 先關閉 Response 再丟出錯誤; 否則 Response 原封不動回傳
        if (dateChecker.isExceedMaxTimeLag(response.headers, maxTimeLagMs)) {
            response.close()
            // The message holds the device time, the raw header date and the limit.
            throw TimerTravelerException(
                "Device date: ${ResponseHeaderDateChecker.toDateTime(System.currentTimeMillis())}, " +
                        "Response header date: ${dateChecker.getHeaderDateStr(response.headers)}, " +
                        "maxTimeLagMs: $maxTimeLagMs"
            )
        }
        return response
    }
}
