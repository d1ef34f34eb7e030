/*
 * Defines the closed set of failures the API layer reports. The base class extends IOException, so
 * every subtype is an IOException, and because the hierarchy is sealed, a when over these subtypes
 * can be exhaustive.
 */
package com.lanretix.smartpass.api

import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException

/**
 * When no message is given, the message falls back to the cause's toString. So TimedOut carries
 * its SocketTimeoutException's text, while InvalidStatus has neither a message nor a cause and so
 * has a null message.
 */
sealed class SmartpassApiException(
    message: String?,
    cause: Throwable?,
) : IOException(message ?: cause?.toString(), cause) {

    class InvalidRequest(
        e: Exception? = null,
        desc: String? = null,
        val url: String? = null,
        val requestBody: String? = null,
        val payload: Any? = null,
        val statusCode: Int? = null,
    ) : SmartpassApiException(desc, e)

    class InvalidResponse(
        cause: Throwable,
        reason: String? = null,
        val url: String? = null,
        val body: String? = null,
        val statusCode: Int? = null,
    ) : SmartpassApiException(reason, cause)

    class NetworkNotConnected(desc: String? = null, e: Throwable? = null) :
        SmartpassApiException(desc, e)

    class ServerUntrusted(cause: SSLException) : SmartpassApiException(null, cause)

    class TimedOut(cause: SocketTimeoutException) : SmartpassApiException(null, cause)

    data class InvalidStatus(
        val code: Int,
        val errorBody: String? = null,
        val headers: Map<String, String> = emptyMap(),
    ) : SmartpassApiException(null, null)

    class Unknown(cause: Throwable) : SmartpassApiException(null, cause)
}
