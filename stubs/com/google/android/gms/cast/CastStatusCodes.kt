// Stand-in for Google Cast (play-services-cast, not served): status code names.
package com.google.android.gms.cast

/**
 * Names six codes; any other code, such as 9, gives UNKNOWN_STATUS_CODE(9).
 */
object CastStatusCodes {
    const val SUCCESS = 0
    const val NETWORK_ERROR = 7
    const val INTERRUPTED = 14
    const val TIMEOUT = 15
    const val CANCELED = 2002
    const val APPLICATION_NOT_RUNNING = 2005

    @JvmStatic
    fun getStatusCodeString(statusCode: Int): String = when (statusCode) {
        SUCCESS -> "SUCCESS"
        NETWORK_ERROR -> "NETWORK_ERROR"
        INTERRUPTED -> "INTERRUPTED"
        TIMEOUT -> "TIMEOUT"
        CANCELED -> "CANCELED"
        APPLICATION_NOT_RUNNING -> "APPLICATION_NOT_RUNNING"
        else -> "UNKNOWN_STATUS_CODE($statusCode)"
    }
}
