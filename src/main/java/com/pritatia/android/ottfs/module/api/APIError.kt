/*
 * Classifies failed requests into an ErrorCode and keeps the status code, response text and
 * request URL that came with them. Callers build one from an HTTP status and body, from a thrown
 * exception, or straight from a code. The status and exception constructors pick the code through
 * the companion's getErrorCode overloads and write a debug log line. Exception mapping first
 * treats IllegalArgumentException as a parse failure, then sorts network exceptions by type and,
 * for TLS handshakes, by the certificate problem found in the cause chain. Setters are internal,
 * so values are fixed at construction within this module.
 */
package com.pritatia.android.ottfs.module.api

import android.util.Log

import com.pritatia.android.ottfs.module.api.log.KKSLog
import com.pritatia.android.ottfs.module.api.util.TimerTravelerException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException

import javax.net.ssl.SSLHandshakeException

class APIError {
    /**
     * Each entry carries an explicit numeric code from 0 to 12; the last three refine a handshake
     * failure by certificate state.
     */
    enum class ErrorCode(val code: Int) {
        NO_ERROR(0),
        NETWORK_ERROR(1),
        CLIENT_ERROR(2),
        SERVER_ERROR(3),
        PARSE_ERROR(4),
        DATA_ERROR(5),
        OTHER_ERROR(6),
        ConnectionException(7),
        SocketTimeoutException(8),
        ResponseHeaderDateInconsistentError(9),
        SSLHandshakeException(10),
        // 認證過期
        SSLHandshakeException_CertExpiredException(11),
        // 認證未生效
        SSLHandshakeException_CertNotYetValidException(12)
    }

    var errorCode: ErrorCode = ErrorCode.NO_ERROR
        internal set
    /**
     * Stays DEFAULT_STATUS_CODE (0) unless the response-body constructor is used.
     */
    var statusCode: Int = DEFAULT_STATUS_CODE
        internal set
    var response: String = ""
        internal set

    /**
     * Only the response-body constructor sets this; it is empty otherwise.
     */
    var requestUrl: String = ""
        internal set

    constructor()

    constructor(_errorCode: ErrorCode) {
        this.errorCode = _errorCode
    }

    /**
     * Keeps the exception's message as response text, with a null message becoming an empty
     * string; with the default argument the message is null, so response stays empty.
     */
    constructor(errorCode: ErrorCode, e: Exception = Exception()) {
        this.errorCode = errorCode
        this.response = e.message ?: ""
    }

    /**
     * Derives the code from the exception and logs the URL with the full stack trace; response,
     * statusCode and requestUrl keep their defaults.
     */
    constructor(url: String, e: Exception) {
        errorCode = getErrorCode(e)
        val errorLog = StringBuilder().apply {
            append("connection to ")
            append(url)
            append(" failed. ")
            append(Log.getStackTraceString(e))
        }.toString()
        Log.d(TAG, errorLog)
    }

    /**
     * For a completed HTTP call with an error status: 404 gives CLIENT_ERROR and a client-error
     * log line, and 503 gives SERVER_ERROR.
     */
    constructor(responseBody: String, url: String, statusCode: Int) {
        response = responseBody
        requestUrl = url
        this.statusCode = statusCode
        errorCode = getErrorCode(statusCode)

        // Must run after statusCode is assigned, since the log text reads the field.
        logResponseError(statusCode, url)
    }

    private fun logResponseError(statsCode: Int, url: String) {
        // Picks the message by status class; any status outside 4xx and 5xx, such as 302 or 0,
        // uses the generic connection-failed text.
        val errorLog = when (statsCode / 100) {
            4 -> {
                StringBuilder().apply {
                    append("onResponse client error: ")
                    append(statusCode)
                    append(", ")
                    append(url)
                }.toString()
            }
            5 -> {
                StringBuilder().apply {
                    append("onResponse server error: ")
                    append(statusCode)
                    append(", ")
                    append(url)
                }.toString()
            }
            else -> {
                StringBuilder().apply {
                    append("connection to ")
                    append(url)
                    append(" failed! ")
                    append(statusCode)
                }.toString()
            }
        }

        KKSLog.d(TAG, errorLog)
    }

    companion object {
        private const val TAG = "APIError"

        @JvmStatic
        fun getErrorCode(statusCode: Int): ErrorCode {
            // Integer division picks the status class: 404/100 is 4, giving CLIENT_ERROR, and 500
            // to 599 give SERVER_ERROR. Everything else, including 0, 302 or negative values
            // (-404/100 is -4), falls through to OTHER_ERROR.
            when (statusCode / 100) {
                4 -> {
                    return ErrorCode.CLIENT_ERROR
                }
                5 -> {
                    return ErrorCode.SERVER_ERROR
                }
                else -> {
                }
            }
            return ErrorCode.OTHER_ERROR
        }

        fun getNetworkErrorCode(throwable: Throwable?): ErrorCode {
            // Walks the cause chain starting with the receiver itself and matches the class or any
            // subclass. It stops on a match, on a null cause, or after maxDepth links, which also
            // bounds a chain that loops.
            fun Throwable?.isCauseIn(c: Class<out Exception>, maxDepth: Int = 10): Boolean {
                var result = false
                var cause: Throwable? = this
                var depth = 0
                while (!result && depth++ < maxDepth && cause != null) {
                    if (c.isAssignableFrom(cause::class.java)) {
                        result = true
                    }
                    cause = cause.cause
                }
                return result
            }

            fun Throwable?.isCertExpired(): Boolean {
                return isCauseIn(CertificateExpiredException::class.java)
            }

            fun Throwable?.isCertNotYetValid(): Boolean {
                return isCauseIn(CertificateNotYetValidException::class.java)
            }

            // Type checks also accept subclasses; a null throwable matches none and yields
            // NETWORK_ERROR.
            return when (throwable) {
                is ConnectException -> {
                    ErrorCode.ConnectionException
                }
                is SocketTimeoutException -> {
                    ErrorCode.SocketTimeoutException
                }
                is SSLHandshakeException -> {
                    when {
                        // Searches from the handshake exception's cause, not the exception itself.
                        // An expired certificate is checked before a not-yet-valid one, so a chain
                        // holding both reports expiry.
                        throwable.cause.isCertExpired() -> {
                            ErrorCode.SSLHandshakeException_CertExpiredException
                        }
                        throwable.cause.isCertNotYetValid() -> {
                            ErrorCode.SSLHandshakeException_CertNotYetValidException
                        }
                        else -> {
                            ErrorCode.SSLHandshakeException
                        }
                    }
                }
                is TimerTravelerException -> {
                    ErrorCode.ResponseHeaderDateInconsistentError
                }
                else -> {
                    ErrorCode.NETWORK_ERROR
                }
            }
        }

        /**
         * If the throwable is IllegalArgumentException, this function will return `ErrorCode.PARSE_ERROR`.
         * Otherwise, the result of [getNetworkErrorCode] is returned.
         */
        @JvmStatic
        fun getErrorCode(e: Exception): ErrorCode {
            // Because subclasses match too, NumberFormatException also maps to PARSE_ERROR.
            return when(e) {
                is IllegalArgumentException -> {
                    ErrorCode.PARSE_ERROR
                }
                else -> {
                    getNetworkErrorCode(e)
                }
            }
        }

        const val DEFAULT_STATUS_CODE = 0
        /**
         * Default extCode in APIErrorData when an error carries no extension code.
         */
        const val DEFAULT_GQ_ERROR_CODE = 0
    }
}
