package com.normetor.player.playback.player.common.event.error

/**
 * This Sealed Class contains all the server response errors.
 */
sealed class ServerResponseErrorType(open val code: Int, open val reason: String) {
    /**
     * License error with the code and reason reported for it.
     */
    data class LICENSE_ERROR(
        override val code: Int = 0,
        override val reason: String = ""
    ) : ServerResponseErrorType(code, reason)

    /**
     * Error happened when we could not handle server response.
     */
    data class PARSE_ERROR(
        override val code: Int = 1,
        override val reason: String = ""
    ) : ServerResponseErrorType(code, reason)

    /**
     * Server response error of unknown cause.
     */
    data class UNKNOWN_ERROR(
        override val code: Int = 0,
        override val reason: String = ""
    ) : ServerResponseErrorType(code, reason)

    /**
     * The empty companion lets extension functions be declared on
     * ServerResponseErrorType.Companion. LICENSE_ERROR and UNKNOWN_ERROR both default code to 0,
     * so the code alone cannot tell them apart.
     */
    companion object
}
