/*
 * Runs on each request: the request is copied with its URL rebuilt unchanged, a header is added
 * only when the Retrofit method asks for one, and the copy goes on down the chain.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

class AuthorizationInterceptor(
    val authenticationLocalDataSource: PlaybackDependencies
) : ApiInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder().apply {
            url(
                request.url.newBuilder().build()
            )
        }
        // Calls marked with @Authorization carry the stored session id as bearer token.
        request.tag(Invocation::class.java)?.method()?.getAnnotation(Authorization::class.java)
            ?.let {
                // runBlocking blocks the calling thread while the id is read, and an empty id
                // becomes null, so the request throws ApiException with TOKEN_ERROR rather than
                // being sent.
                runBlocking { authenticationLocalDataSource.localData.getSessionId() }.ifEmpty { null }?.let {
                    requestBuilder.header("Authorization", "Bearer sid $it")
                } ?: throw ApiException(
                    ErrorCode.TOKEN_ERROR,
                    "Add authorization header fail, cause token is not exists",
                )
            }
        return chain.proceed(requestBuilder.build())
    }
}
