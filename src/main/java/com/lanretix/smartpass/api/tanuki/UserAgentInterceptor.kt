/*
 * An OkHttp interceptor that copies each outgoing request, adds four headers to the copy and
 * passes the copy down the chain.
 */
package com.lanretix.smartpass.api.tanuki

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class UserAgentInterceptor(private val userAgentProvider: () -> Any) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        // The provider is called once per request, so its value can change between requests. It
        // must return a String, or the cast throws. addHeader appends, so a header of the same
        // name that is already on the request stays alongside the new one.
        val requestWithUserAgent: Request = originalRequest.newBuilder()
            .addHeader("User-Agent", userAgentProvider.invoke() as String)
            .addHeader("Accept", "application/json")
            .addHeader("Tanuki-Client-Id", CLIENT_ID)
            .addHeader("Tanuki-Client-Key", CLIENT_KEY)
            .build()

        return chain.proceed(requestWithUserAgent)
    }

    companion object {
        private const val CLIENT_ID = "YOUR_TANUKI_CLIENT_ID"
        private const val CLIENT_KEY = "YOUR_TANUKI_CLIENT_KEY"
    }
}
