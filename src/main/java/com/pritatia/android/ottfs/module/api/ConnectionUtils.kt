/*
 * Provides shared HTTP plumbing: one OkHttpClient with fixed timeouts and time-guard and retry
 * interceptors, plus helpers that turn a response body's bytes into UTF-8 text. byteArrayToString
 * is the entry point for body text. It calls decompressGzip when the caller passes isGZIP, a flag
 * the caller can take from a response with isGZIP. closeQuietly releases the streams that
 * decompressGzip opens.
 */
package com.pritatia.android.ottfs.module.api

import com.pritatia.android.ottfs.module.api.restful.APIBase
import com.pritatia.android.ottfs.module.api.util.RetryInterceptor
import com.pritatia.android.ottfs.module.api.util.TimeTravelerGuardInterceptor

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

import okhttp3.OkHttpClient
import okhttp3.Response

object ConnectionUtils {
    /**
     * These are the retry defaults; GQAPIBase starts its shared retry settings from these values.
     */
    const val RETRY_LIMIT = 3
    const val RETRY_DELAY_MS = 1000L

    const val DEFAULT_CONNECT_TIMEOUT_SEC = 10L
    const val DEFAULT_READ_TIMEOUT_SEC = 30L
    const val DEFAULT_WRITE_TIMEOUT_SEC = 10L

    data class MultipartFile(
            val name: String = "",
            val fileName: String?,
            val file: File,
            val mimeType: String = "application/octet-stream"
    ) {
        companion object {
            const val APPLICATION_OCTET_STREAM = "application/octet-stream"
        }
    }

    /**
     * The client is built once, when the object is first accessed, so the APIBase time-lag and
     * retry values are read only at that moment. Interceptors run in the order they are added, so
     * the time guard is outermost and wraps the retry interceptor.
     */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder().apply {
        connectTimeout(DEFAULT_CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS)
        readTimeout(DEFAULT_READ_TIMEOUT_SEC, TimeUnit.SECONDS)
        writeTimeout(DEFAULT_WRITE_TIMEOUT_SEC, TimeUnit.SECONDS)
        addInterceptor(TimeTravelerGuardInterceptor(APIBase.maxTimeLagMs))
        addInterceptor(RetryInterceptor(APIBase.retryLimit, APIBase.retryDelayMs))
    }.build()

    @Throws(IOException::class)
    fun decompressGzip(compressed: ByteArray) : String {
        var gzip: GZIPInputStream? = null
        val compressedStream = ByteArrayInputStream(compressed)
        val decompressed = ByteArrayOutputStream()
        try {
            gzip = GZIPInputStream(compressedStream, 8192)
            val buf = ByteArray(8192)
            var size: Int
            // The input is read in 8 KB chunks until read returns -1 at end of stream. Corrupt or
            // non-gzip input throws IOException to the caller, while the finally block still
            // closes all three streams.
            while (true) {
                size = gzip.read(buf)
                if (size == -1) break
                decompressed.write(buf, 0, size)
            }
            val decompressedByteArray = decompressed.toByteArray()
            return String(decompressedByteArray, 0, decompressed.size(), kotlin.text.Charsets.UTF_8)
        } finally {
            closeQuietly(gzip)
            closeQuietly(compressedStream)
            closeQuietly(decompressed)
        }
    }

    /**
     * Null data gives an empty string. A decoding failure is printed and also gives an empty
     * string, so callers cannot tell an empty body from a failure.
     */
    fun byteArrayToString(data: ByteArray?, isGZIP: Boolean): String {
        return data?.let {
            try {
                if (isGZIP) {
                    decompressGzip(data)
                } else {
                    String(data, Charset.forName("UTF-8"))
                }
            } catch (e: IOException) {
                e.printStackTrace()
                ""
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }
        } ?: ""
    }

    /**
     * IOException from close is swallowed, so cleanup in a finally block never replaces the
     * exception already being thrown.
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun isGZIP(response: Response?) : Boolean {
        // The header is compared exactly. A null response, or a missing header that yields the
        // default "", gives false, and values such as "GZIP" or "gzip, br" also give false.
        return response?.header("Content-Encoding", "") == "gzip"
    }
}
