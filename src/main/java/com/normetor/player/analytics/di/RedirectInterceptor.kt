/*
 * OkHttp interceptor that rebuilds each request with its original method and body and a JSON
 * Content-Type header.
 */
package com.normetor.player.analytics.di

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class RedirectInterceptor : Interceptor {

    // Puts a JSON Content-Type header on every outgoing request.
    override fun intercept(chain: Interceptor.Chain): Response {
        // The cast throws ClassCastException if OkHttp passes any other chain implementation.
        val originalRequest = (chain as RealInterceptorChain).request()
        val requestBuilder = originalRequest.newBuilder()
        requestBuilder.header("Content-Type", "application/json")
        val newRequest = requestBuilder.method(originalRequest.method, originalRequest.body).build()
        return chain.proceed(newRequest)
    }
}
