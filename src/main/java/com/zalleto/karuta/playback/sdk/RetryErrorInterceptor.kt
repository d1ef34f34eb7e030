/*
 * Retries an HTTP call whose response is not successful, then turns the final failure into
 * ApiException. intercept sends the request up to four times with doubling waits. If the last
 * response still fails, it picks a body transformer from the Retrofit method's CipherType
 * annotation, gets raw and transformed body text from splitDecryptedResponses, and lets
 * fromStatusCode map the status to an ErrorCode. Exceptions from the chain are not retried but
 * become ApiExceptions at once.
 */
package com.zalleto.karuta.playback.sdk

import android.os.SystemClock
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_CLIENT_TIMEOUT
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_NOT_ACCEPTABLE
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Invocation

internal class RetryErrorInterceptor : ApiInterceptor {

    companion object {
        private const val INITIAL_INTERVAL_MS = 250L

        /**
         * The raw body text goes to originMessage and the transformed text to message. 401 and 404
         * fall back to fixed text when that text is empty, and 406 and 408 always use fixed text.
         * Any other status, e.g. 500, gives UNKNOWN_SERVER_ERROR with "Status: 500".
         */
        private fun fromStatusCode(statusCode: Int, originMessage: String, bodyMessage: String): ApiException {
            return when (statusCode) {
                HTTP_BAD_REQUEST -> ApiException(
                    errorType = ErrorCode.BAD_REQUEST,
                    originMessage = originMessage,
                    message = bodyMessage
                )

                HTTP_UNAUTHORIZED -> ApiException(
                    errorType = ErrorCode.UNAUTHORIZED,
                    originMessage = originMessage,
                    message = bodyMessage.ifEmpty { "401 Unauthorized." }
                )

                HTTP_FORBIDDEN -> ApiException(
                    errorType = ErrorCode.FORBIDDEN_ERROR,
                    originMessage = originMessage,
                    message = bodyMessage
                )

                HTTP_NOT_FOUND -> ApiException(
                    errorType = ErrorCode.NOT_FOUND_ERROR,
                    originMessage = originMessage,
                    message = bodyMessage.ifEmpty { "404 Not found." }
                )

                HTTP_NOT_ACCEPTABLE -> ApiException(
                    errorType = ErrorCode.NOT_ACCEPTABLE_ERROR,
                    originMessage = originMessage,
                    message = "406 Not acceptable error."
                )

                // A 408 is reported as NETWORK_NOT_AVAILABLE, the same code used for host lookup
                // and socket timeout failures.
                HTTP_CLIENT_TIMEOUT -> ApiException(
                    errorType = ErrorCode.NETWORK_NOT_AVAILABLE,
                    originMessage = originMessage,
                    message = "408 timeout."
                )

                else -> ApiException(
                    errorType = ErrorCode.UNKNOWN_SERVER_ERROR,
                    originMessage = originMessage,
                    message = "Status: $statusCode"
                )
            }
        }

        /**
         * transformer でレスポンスボディを復号し、
         * 元のボディを持つ Response と復号後のボディを持つ Response の 2 つを生成する。
         * transformer が null の場合は両方とも元のボディを持つ。
         */
        fun splitDecryptedResponses(
            rawResponse: Response,
            transformer: Kc1ApiCipher?
        ): Pair<Response, Response> {
            val source = rawResponse.body
            val mediaType = source?.contentType()
            // A response body can be read only once, so its bytes are read here and each new
            // Response gets its own body built from them. A missing body leaves the original body
            // null.
            val bytes = source?.bytes()?.copyOf()

            val originalBody = bytes?.toResponseBody(mediaType)
            val decryptedBody = if (transformer != null) {
                // If decrypt returns null, the transformed Response has no body and intercept
                // reads its text as empty.
                transformer.decrypt(bytes)?.toResponseBody(mediaType)
            } else {
                bytes?.toResponseBody(mediaType)
            }

            val decryptedResponse = rawResponse.newBuilder().body(decryptedBody).build()
            val originalResponse = rawResponse.newBuilder().body(originalBody).build()
            return originalResponse to decryptedResponse
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val thisIntervalMS = INITIAL_INTERVAL_MS
        val request = chain.request()

        // A retryIndex of -1 marks the first attempt, which does not sleep. Later attempts wait
        // 250 * 2^retryIndex ms, that is 250, 500 and 1000 ms, so at most four requests are sent.
        var retryIndex = -1

        while (true) {
            try {
                if (retryIndex > -1) {
                    SystemClock.sleep(thisIntervalMS * Math.pow(2.0, retryIndex.toDouble()).toLong())
                }
                retryIndex++

                val rawResponse = chain.proceed(request)

                if (rawResponse.isSuccessful) {
                    return rawResponse
                }
                // 最大 3 回まで再試行する
                if (retryIndex < 3) {
                    // The failed response is closed before the next try so its connection is
                    // released. After the fourth failure retryIndex is 3 and the loop goes on to
                    // build the error.
                    rawResponse.close()
                    continue
                }

                // Annotation value 0 selects Kc1ApiCipher and 1 selects PassThroughTransformer. No
                // tag, no annotation or any other value leaves the body untransformed.
                val transformer: Kc1ApiCipher? = when (request.tag(Invocation::class.java)?.method()?.getAnnotation(CipherType::class.java)?.cipherType) {
                    0 -> Kc1ApiCipher()
                    1 -> PassThroughTransformer()
                    else -> null
                }
                // 元のボディと復号後のボディに分離
                val (originalResponse, decryptedResponse) = splitDecryptedResponses(rawResponse, transformer)

                throw fromStatusCode(rawResponse.code, originalResponse.body?.string() ?: "", decryptedResponse.body?.string() ?: "")

            } catch (e: Exception) {
                // The ApiException built above is rethrown unchanged. Other exceptions are wrapped
                // with their stack trace text.
                when (e) {
                    is ApiException -> throw e
                    is UnknownHostException, is SocketTimeoutException -> {
                        throw ApiException(ErrorCode.NETWORK_NOT_AVAILABLE, e.stackTraceToString())
                    }

                    else -> {
                        throw ApiException(ErrorCode.UNKNOWN_SERVER_ERROR, e.stackTraceToString())
                    }
                }
            }
        }

    }
}
