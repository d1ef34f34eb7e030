package com.obbedex.bvott.playback.core.error

/**
 * System error code starts with 100
 */
internal enum class SystemErrorCode(val code: String) {
    /**
     * Code used by PlaybackException.SystemError, whatever message is passed.
     */
    SystemError("100001");

    companion object
}
