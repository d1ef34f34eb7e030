/*
 * Retries a request after an IOException, with one first attempt and then up to retryLimit more,
 * each preceded by a blocking sleep of retryDelayMs. A message equal to CANCELED stops the retries
 * at once. When all attempts fail, the last IOException is rethrown, and other exception types
 * pass through untouched.
 */
package com.pritatia.android.ottfs.module.api.util

import androidx.annotation.VisibleForTesting
import com.pritatia.android.ottfs.module.api.log.KKSLog
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal class RetryInterceptor(retryLimit: Int = 3, retryDelayMs: Long = 1000) : Interceptor {
    companion object {
        private const val LOG_TAG = "RetryInterceptor"
        @VisibleForTesting
        const val CANCELED = "Canceled"
    }
    /**
     * Zero or negative limits and delays become 0, so the defaults give at most 4 calls with 1000
     * ms pauses.
     */
    private val retryLimit = if (retryLimit <= 0) 0 else retryLimit
    private val retryDelayMs = if (retryDelayMs <= 0) 0L else retryDelayMs
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            KKSLog.e(LOG_TAG, e.message ?: "", e)
            if (e.message == CANCELED) throw e
            var err = e
            for (i in 0 until retryLimit) {
                KKSLog.d(LOG_TAG, "${i}th retry")
                Thread.sleep(retryDelayMs)
                try {
                    return chain.proceed(request)
                } catch (e2: IOException) {
                    KKSLog.e(LOG_TAG, e2.message ?: "", e2)
                    if (e2.message == CANCELED) throw e2
                    err = e2
                }
            }
            throw err
        }
    }
}
