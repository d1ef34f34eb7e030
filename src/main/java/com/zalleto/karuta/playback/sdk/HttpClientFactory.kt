package com.zalleto.karuta.playback.sdk

import okhttp3.OkHttpClient

/**
 * Adds the factory's interceptors in reverse list order; OkHttp runs them in the order added, so
 * the last listed sees the request first.
 */
class HttpClientFactory(private val factory: RetrofitServiceFactory) : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        return OkHttpClient().newBuilder().apply {
            factory.interceptors.reversed().forEach { addInterceptor(it) }
        }.build()
    }
}
