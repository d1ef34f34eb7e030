/*
 * Names the two connectivity failure codes, network loss and timeout, by their string codes.
 */
package com.obbedex.bvott.playback.core.error

internal enum class ConnectivityErrorCode(val code: String) {
    NetworkError("101001"),
    TimeoutError("101002");

    companion object
}
