/*
 * OkHttp interceptor that replaces the User-Agent header on each request with the provider's
 * value, used exactly as returned.
 */
package com.lanretix.smartpass.api.nextryuuzin

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(
    private val userAgentProvider: () -> Any,
) : Interceptor {

    /**
     * The provider must return a String, because the cast throws ClassCastException for any other
     * type and a null result fails as well.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.request()
            .newBuilder()
            .header("User-Agent", userAgentProvider.invoke() as String)
            .build()
            .let { chain.proceed(it) }
    }
}
