/*
 * Provides OkHttp interception for logging. A lambda debug-logs each request, the full response
 * body and the round-trip time. An Interceptor class reports send and receive times to an optional
 * PerformanceLogger as a Timestamp. Both call chain.proceed first and return the response
 * unchanged.
 */
package com.pritatia.android.ottfs.module.api.log

import com.pritatia.android.ottfs.module.api.graphql.GQAPIBase
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException

object LogUtils {
    /**
     * The round-trip line at the end is logged even when there is no body, for example sent at
     * 1000 and received at 1250 logs 250ms.
     */
    val logInterceptor: (Interceptor.Chain) -> Response = { chain ->
        val request = chain.request()
        val response = chain.proceed(request)
        val body = response.body
        if (body != null) {
            val source = body.source()
            if (source != null) {
                // Buffer the whole response so it can be logged without consuming it
                source.request(Integer.MAX_VALUE.toLong())
                KKSLog.d(GQAPIBase.TAG, "\n[Request]: "
                        + request.url + ", " + request.headers + ", " + request.method + ", "
                        + requestBodyToString(request.body))
                KKSLog.d(GQAPIBase.TAG, "[Response]: "
                        + response.code + ", " + response.headers + ", " + response.message + ", "
                        + source.buffer.clone().readUtf8() + "\n\n")

            }
        }
        KKSLog.d(GQAPIBase.TAG,
            "sent: ${response.sentRequestAtMillis}ms, receive: ${response.receivedResponseAtMillis}ms => "
                + "${response.receivedResponseAtMillis - response.sentRequestAtMillis}ms")

        response
    }

    /**
     * Copies the body into a fresh Buffer and decodes it as UTF-8. It returns a placeholder text
     * for a null body, and on IOException it returns the exception message or a fixed fallback
     * rather than throwing.
     */
    private fun requestBodyToString(requestBody: RequestBody?): String {
        if (requestBody == null)
            return "requestBody is null"
        return try {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            e.printStackTrace()
            e.message?: "IOException requestBody writeTo(buffer)"
        }
    }

    interface PerformanceLogger {
        fun onResponseComplete(result: Timestamp)
    }

    /**
     * With a null logger this only forwards the request and returns the response.
     */
    class PerformanceLogInterceptor(private val logger: PerformanceLogger?) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())

            logger?.onResponseComplete(Timestamp(response.sentRequestAtMillis, response.receivedResponseAtMillis))

            return response
        }
    }
}
