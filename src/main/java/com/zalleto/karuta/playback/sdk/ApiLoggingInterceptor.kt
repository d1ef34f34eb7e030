/*
 * Logs each HTTP exchange that passes through the OkHttp chain: a start line tagged with the
 * Retrofit method, the request headers, a status line with elapsed time, the response headers and
 * a closing line that describes the response body. Almost every line goes through logMessage,
 * which picks verbose level when the Retrofit method carries VerboseLog and debug otherwise. The
 * status line is always verbose and transport failures go to error. Values of headers in
 * headersToRedact are masked. The response body is buffered, and gunzipped into a copy when
 * needed, only to measure it and judge whether it is text; its content is never logged and the
 * response is returned to the caller.
 */
package com.zalleto.karuta.playback.sdk

import android.util.Log
import java.io.EOFException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource
import retrofit2.Invocation

internal class ApiLoggingInterceptor(val logger: KarutaLogger) : ApiInterceptor {

    companion object {
        /**
         * Fallback charset passed to the contentType().charset(...) calls below.
         */
        val UTF8: Charset = Charset.forName("UTF-8")
    }

    /**
     * Names of the headers whose values are replaced with `██` in log messages, in any letter case.
     */
    val headersToRedact = sortedSetOf(String.CASE_INSENSITIVE_ORDER, "Authorization", "Cookie", "Set-Cookie")

    /**
     * The redact flag only chooses the level, verbose or debug; the text of the message is the
     * same either way.
     */
    fun logMessage(message: String, redact: Boolean) {
        if (redact) logger.logVerbose("KarutaApi", message) else logger.logDebug("KarutaApi", message)
    }


    /**
     * Because headersToRedact is case-insensitive, a header named "cookie" or "AUTHORIZATION" is
     * logged as "cookie: ██" and its value is not shown.
     */
    fun logHeader(redact: Boolean, headers: Headers, i: Int) {
        val value = if (headersToRedact.contains(headers.name(i))) "██" else headers.value(i)
        logMessage(headers.name(i) + ": " + value, redact)
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        val requestBody = request.body
        // connection() is nullable here, and a null connection leaves the protocol out of the
        // start line.
        val connection = (chain as RealInterceptorChain).connection()
        // Retrofit tags its requests with an Invocation, which gives a label such as
        // "TrackApi.fetch()"; requests without that tag get an empty label.
        val method = request.tag(Invocation::class.java)?.method()
            ?.let {
                "${it.declaringClass.simpleName}.${it.name}()"
            } ?: ""

        // True only when the invoked Retrofit method is annotated with VerboseLog.
        val redact = request.tag(Invocation::class.java)?.method()
            ?.getAnnotation(VerboseLog::class.java) != null

        val protocol = connection?.let {
            " ${it.protocol()}"
        } ?: ""

        // Example: "TrackApi.fetch() --> GET <url> h2".
        var requestStartMessage =
            "$method --> ${request.method} ${request.url}$protocol"

        logMessage(requestStartMessage, redact)


        // request headers
        var i = 0
        val count = request.headers.size
        while (i < count) {
            // Content-Type and Content-Length are matched case-insensitively, so "content-length"
            // is skipped too.
            val name = request.headers.name(i)
            // Skip headers from the request body
            if (!"Content-Type".equals(
                    name,
                    ignoreCase = true
                ) && !"Content-Length".equals(name, ignoreCase = true)
            ) {
                logHeader(redact, request.headers, i)
            }
            i++
        }

        val requestEncoding = request.header("Content-Encoding")
        // A body encoded with anything other than identity or gzip (for example "br") is not read,
        // and only an END line is logged.
        if (requestEncoding != null && !"identity".equals(
                requestEncoding,
                ignoreCase = true
            ) && !"gzip".equals(requestEncoding, ignoreCase = true)
        ) {
            requestStartMessage =
                "$method --> END ${request.method} (encoded body omitted)"
            logMessage(
                requestStartMessage,
                redact
            )
        } else {
            val buffer = Buffer()
            if (requestBody != null) {
                requestBody.writeTo(buffer)
                requestBody.contentType()?.charset(UTF8)
            }
        }

        val startNs = System.nanoTime()
        val response: Response
        // When proceed throws, the stack trace is logged at error level and the same exception is
        // rethrown, so the caller still sees the failure.
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            logger.logError("KarutaApi", "$method <-- HTTP FAILED: ${Log.getStackTraceString(e)}")
            throw e
        }

        // toMillis truncates, so 1,900,000 ns is reported as 1 ms.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        val responseBody = response.body
        responseBody?.contentLength()
        val segmentString = response.message
        // An empty reason phrase is dropped, so the status reads "200 OK (12ms)" or "204 (3ms)".
        logger.logVerbose(
            "KarutaApi",
            "$method <-- HTTP STATUS: ${response.code}${if (segmentString.isEmpty()) "" else " $segmentString"} " +
                    "(${tookMs}ms)")

        // response headers
        i = 0
        val count2 = response.headers.size
        while (i < count2) {
            logHeader(
                redact,
                response.headers,
                i
            )
            i++
        }

        val responseEncoding = response.header("Content-Encoding")
        // The branches are checked in this order: no body is expected, an unsupported encoding,
        // audio/video/image content, and only then is the body buffered and inspected.
        if (!response.promisesBody()) {
            logMessage(
                "$method <-- END HTTP",
                redact
            )
        } else if (responseEncoding != null && !"identity".equals(
                responseEncoding, ignoreCase = true
            ) && !"gzip".equals(responseEncoding, ignoreCase = true)
        ) {
            logMessage(
                "$method <-- END HTTP (encoded body omitted)",
                redact
            )
        } else if (response.header("Content-Type")?.contains(Regex("^audio/.+|^video/.+|^image/.+")) == true) {
            logMessage(
                "$method <-- END HTTP",
                redact
            )
        } else if (responseBody != null) {
            val source = responseBody.source()
            // request(Long.MAX_VALUE) pulls the whole body into the source's buffer without
            // consuming it, so the caller can still read the full body afterwards.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.buffer
            var gzippedLength: Long? = null
            if ("gzip".equals(
                    response.header("Content-Encoding"),
                    true
                )
            ) {
                // The compressed size is recorded first, and the clone is decompressed so that the
                // shared buffer stays gzipped for the caller.
                gzippedLength = buffer.size
                var gzippedResponseBody: GzipSource? = null
                try {
                    gzippedResponseBody = GzipSource(
                        buffer.clone()
                    )
                    buffer = Buffer()
                    buffer.writeAll(gzippedResponseBody)
                } finally {
                    gzippedResponseBody?.close()
                }
            }
            responseBody.contentType()?.charset(UTF8)

            // the body counts as text when its first 16 code points hold no control characters
            val probablyText = try {
                val prefix = Buffer()
                // At most 64 bytes are copied, which is enough for the 16 code points checked
                // below.
                val byteCount = if (buffer.size < 64L) buffer.size else 64L
                buffer.copyTo(prefix, 0L, byteCount)
                var plainText = true
                for (index in 0 until 16) {
                    if (prefix.exhausted()) break
                    val codePoint = prefix.readUtf8CodePoint()
                    // Tabs and newlines count as whitespace and pass, while a NUL byte fails, so a
                    // body that starts with 0x00 is treated as binary.
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        plainText = false
                        break
                    }
                }
                plainText
            } catch (e: EOFException) {
                false
            }
            if (!probablyText) {
                logMessage(
                    "$method <-- END HTTP (binary ${buffer.size}-byte body omitted)",
                    redact
                )
                return response
            }
            // Example: a gzip body of 300 bytes that expands to 1200 bytes is logged as
            // "(1200-byte, 300-gzipped-byte body)".
            if (gzippedLength != null) {
                logMessage(
                    "$method <-- END HTTP (${buffer.size}-byte, $gzippedLength-gzipped-byte body)",
                    redact
                )
            } else {
                logMessage(
                    "$method <-- END HTTP (${buffer.size}-byte body)",
                    redact
                )
            }
        }
        return response
    }
}
