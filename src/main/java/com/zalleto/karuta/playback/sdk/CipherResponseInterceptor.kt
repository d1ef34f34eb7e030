/*
 * Decodes the bodies of API responses according to the CipherType annotation on the Retrofit
 * service method behind each request. Type 0 uses Kc1ApiCipher and type 1 uses a
 * PassThroughTransformer. Any other value, including a missing annotation, returns the response
 * unchanged.
 */
package com.zalleto.karuta.playback.sdk

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Invocation

internal class CipherResponseInterceptor : ApiInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val methodInvocation = request.tag(Invocation::class.java)
        val cipherType = methodInvocation
            ?.method()
            ?.getAnnotation(CipherType::class.java)
            ?.cipherType ?: -1

        // Select cipher transformer based on cipher type
        val cipher: Kc1ApiCipher? = when (cipherType) {
            1 -> PassThroughTransformer()
            0 -> Kc1ApiCipher()
            else -> null
        }

        val originalResponse = chain.proceed(request)
        if (cipher == null) {
            return originalResponse
        }

        val originalBody = originalResponse.body
        val contentType = originalBody?.contentType()
        // Reading bytes() consumes the original body, so the response has to be rebuilt with the
        // new one. If decrypt returns null, the rebuilt response has no body.
        val decryptedBytes = cipher.decrypt(originalBody?.bytes())
        val newBody = if (decryptedBytes != null) {
            decryptedBytes.toResponseBody(contentType)
        } else {
            null
        }

        return originalResponse.newBuilder()
            .body(newBody)
            .build()
    }
}
