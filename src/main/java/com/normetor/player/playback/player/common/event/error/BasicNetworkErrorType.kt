package com.normetor.player.playback.player.common.event.error

/**
 * This Enum class contains all of the basic network errors that could occur during playback.
 */
enum class BasicNetworkErrorType(val code: Int) {
    /**
     *  An I/O error occurred.
     */
    NETWORK_ERROR(3001),

    /**
     * [java.net.ConnectException] is thrown when a connection cannot be made because the other protocol has responded with a "connection refused".
     */
    CONNECT_ERROR(3002),

    /**
     * [java.net.SocketTimeoutException] is the case that a socket read or connect has timed out.
     */
    SOCKET_TIMEOUT_ERROR(3003),

    /**
     * [javax.net.ssl.SSLHandshakeException] is a subclass of the [javax.net.ssl.SSLException].
     * It's thrown when Secure Socket Layer (SSL) handshaking fails.
     */
    SSL_HANDSHAKE_ERROR(3004),

    /**
     * [javax.net.ssl.SSLHandshakeException] is a subclass of the [javax.net.ssl.SSLException].
     * It's thrown when Secure Socket Layer (SSL) handshaking fails.
     * It's thrown when the server certificate is not yet valid.
     */
    SSL_HANDSHAKE_CERT_NOT_YET_VALID_ERROR(3005),

    /**
     * [javax.net.ssl.SSLHandshakeException] is a subclass of the [javax.net.ssl.SSLException].
     * It's thrown when Secure Socket Layer (SSL) handshaking fails.
     * It's thrown when the server certificate has expired.
     */
    SSL_HANDSHAKE_CERT_EXPIRED_ERROR(3006)
}
