/*
 * Assembles an ApolloClient whose OkHttp client gets this builder's timeouts in seconds, plus
 * interceptors for time-lag guarding, retries and optional logging. The time-lag and retry setters
 * write to GQAPIBase's companion, so they change the settings of every client built later, not
 * just this one. Call all setters before build, which reads the values once.
 */
package com.pritatia.android.ottfs.module.api.graphql

import com.apollographql.apollo.ApolloClient
import com.pritatia.android.ottfs.module.api.log.LogUtils
import com.pritatia.android.ottfs.module.api.util.RetryInterceptor
import com.pritatia.android.ottfs.module.api.util.TimeTravelerGuardInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Helper class to create Apollo Client.
 *
 * Create Apollo Client and add additional necessary properties.
 */
class ApolloClientBuilder(
    private val url: String,
    private val connectTimeout: Long = 10,
    private val readTimeout: Long = 30,
    private val writeTimeout: Long = 10
) {

    /**
     * This stays null unless setPerformanceLogger is called before build; only then is a
     * performance interceptor added.
     */
    private var performanceLogger: LogUtils.PerformanceLogger? = null

    fun build(): ApolloClient {
        val builder = ApolloClient.builder()
            .serverUrl(url)

        val okHttpBuilder = OkHttpClient.Builder().apply {
            connectTimeout(connectTimeout, TimeUnit.SECONDS)
            readTimeout(readTimeout, TimeUnit.SECONDS)
            writeTimeout(writeTimeout, TimeUnit.SECONDS)
            // Interceptors are added in a fixed order: the time guard is outermost, then retries,
            // then performance logging, then detail logging. Detail logging is added only when
            // GQAPIBase.showDetailLog is true at build time.
            addInterceptor(TimeTravelerGuardInterceptor(GQAPIBase.maxTimeLagMs))
            addInterceptor(RetryInterceptor(GQAPIBase.retryLimit, GQAPIBase.retryDelayMs))
            performanceLogger?.run {
                addInterceptor(LogUtils.PerformanceLogInterceptor(this))
            }
            if (GQAPIBase.showDetailLog) {
                addInterceptor(Interceptor(LogUtils.logInterceptor))
            }
        }
        val okHttpClient = okHttpBuilder.build()

        return builder.okHttpClient(okHttpClient).build()
    }

    fun setPerformanceLogger(logger: LogUtils.PerformanceLogger): ApolloClientBuilder {
        performanceLogger = logger

        return this
    }

    fun setMaxTimeLagsMs(maxTimeLagMs: Long): ApolloClientBuilder {
        GQAPIBase.maxTimeLagMs = maxTimeLagMs

        return this
    }

    fun setRetryLimit(retryLimit: Int): ApolloClientBuilder {
        GQAPIBase.retryLimit = retryLimit

        return this
    }

    fun setRetryDelayMs(retryDelayMs: Long): ApolloClientBuilder {
        GQAPIBase.retryDelayMs = retryDelayMs

        return this
    }
}
