/*
 * OkHttp interceptor that copies each request, sets its User-Agent to AppRepository.apiUserAgent
 * and sends the copy on.
 */
package com.lanretix.pass.launcher.application

import com.lanretix.pass.launcher.main.app.AppRepository
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // header() replaces any existing User-Agent values rather than adding a second one.
        val newRequest = originalRequest.newBuilder().apply {
            // 既存のUser-Agentを新しいものに置き換え、または追加する
            header("User-Agent", AppRepository.apiUserAgent)
        }.build()
        return chain.proceed(newRequest)
    }
}
