/*
 * OkHttp interceptor that reads the CipherType annotation on the Retrofit method behind each
 * request and, for cipher type 1, replaces the request body with the output of
 * PassThroughTransformer.passThrough before the chain proceeds. Requests with no Invocation tag,
 * no annotation or no body go on unchanged.
 */
package com.zalleto.karuta.playback.sdk

import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import okio.Buffer
import retrofit2.Invocation

class CipherRequestInterceptor : ApiInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        var request = realChain.request()
        // Retrofit attaches an Invocation tag to the requests it builds; other requests give null
        // here.
        val req = request.tag(Invocation::class.java)

        val method = req?.method()

        // Falls back to -1 when there is no tag or annotation, which selects no cipher below.
        val cipherType = method?.getAnnotation(CipherType::class.java)?.cipherType ?: -1
        val cipher: Kc1ApiCipher? = when (cipherType) {
            0 -> Kc1ApiCipher()
            1 -> PassThroughTransformer()
            else -> null
        }

        val body = request.body
        body?.let { body2 ->
            cipher?.let { encrypt ->
                if (encrypt is PassThroughTransformer) {
                    val builder = request.newBuilder()

                    // Writes the whole body into a buffer, and readByteArray(size) then drains
                    // every byte of it; the !! throws if passThrough returns null.
                    val oldBuffer = Buffer()
                    body2.writeTo(oldBuffer)
                    val encryptedData = encrypt.passThrough(oldBuffer.readByteArray(oldBuffer.size))!!
                    // Keeps the original content type and HTTP method, so only the body bytes
                    // change.
                    val requestBody2 = encryptedData.toRequestBody(body2.contentType())
                    builder.method(request.method, requestBody2)

                    request = builder.build()
                }
            }
        }

        return realChain.proceed(request)
    }
}
