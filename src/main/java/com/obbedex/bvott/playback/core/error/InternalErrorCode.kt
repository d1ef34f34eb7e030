package com.obbedex.bvott.playback.core.error

/**
 * Internal error code starts with 104
 */
internal enum class InternalErrorCode(val code: String) {
    /**
     * Six-digit code reused by PlaybackException.InternalError.ContentExpiredError.
     */
    ContentExpiredError("104001");

    companion object {

    }
}
