/*
 * Builds the Retrofit instance for the API. It uses an OkHttp client with the given read timeout
 * and an interceptor that sets headers on each request, adds the supplied body converter, and
 * registers SmartpassApiExceptionCallAdapter so that Call failures arrive as
 * SmartpassApiException.
 */
package com.lanretix.smartpass.api

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import retrofit2.Converter
import retrofit2.Retrofit

object SmartpassApiFactory {

    fun createRetrofit(
        converterFactory: Converter.Factory,
        userAgent: () -> String,
        baseUrl: String,
        customHeaders: List<Pair<String, String>> = emptyList(),
        readTimeout: Long = 15000L,
        readTimeOutUnit: TimeUnit = TimeUnit.MILLISECONDS,
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(
                OkHttpClient.Builder()
                    .readTimeout(readTimeout, readTimeOutUnit)
                    .writeTimeout(15000L, readTimeOutUnit)
                    // Adds the User-Agent and any custom headers to every request
                    .addInterceptor(object : Interceptor {
                        // userAgent is a function that is called again for each request, so a
                        // changed User-Agent takes effect without rebuilding the client.
                        override fun intercept(chain: Interceptor.Chain): Response =
                            chain.proceed(
                                (chain as RealInterceptorChain)
                                    .request()
                                    .newBuilder()
                                    .header("User-Agent", userAgent())
                                    .apply {
                                        // header replaces any existing value of the same name, so
                                        // a custom header named User-Agent overrides the one set
                                        // above, and when the list repeats a name, the later entry
                                        // wins.
                                        customHeaders.forEach { (n, v) -> header(n, v) }
                                    }
                                    .build(),
                            )
                    })
                    .build(),
            )
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(SmartpassApiExceptionCallAdapter.Factory())
            .build()
    }
}
