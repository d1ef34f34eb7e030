/*
 * OkHttp interceptor that sets the User-Agent header on every request, replacing any existing
 * value, to the provider's string form followed by a fixed client suffix.
 */
package com.lanretix.smartpass.api.nazs

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(
    private val userAgentProvider: () -> Any,
) : Interceptor {

    /**
     * The provider is called again for each request, so a value that changes is picked up by the
     * next call.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.request()
            .newBuilder()
            .header("User-Agent", "${userAgentProvider.invoke()} nazs-android/2.0.0")
            .build()
            .let { chain.proceed(it) }
    }
}
