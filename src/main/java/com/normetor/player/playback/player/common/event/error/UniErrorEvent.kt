/*
 * Wraps the four error families in one throwable sealed type that carries a message and a numeric
 * code.
 */
package com.normetor.player.playback.player.common.event.error

sealed class UniErrorEvent(
    val errorMessage: String,
    val code: Int
) : Exception() {

    data class PlayerError(
        val type: PlayerErrorType
    ) : UniErrorEvent(type.name, type.code)

    /**
     * Takes its message from the server reason rather than a constant name, so it may be empty
     * when defaults were used.
     */
    data class ServerResponseError(
        val type: ServerResponseErrorType
    ) : UniErrorEvent(type.reason, type.code)

    data class BasicNetworkError(
        val type: BasicNetworkErrorType
    ) : UniErrorEvent(type.name, type.code)

    data class InternalError(
        val type: InternalErrorType
    ) : UniErrorEvent(type.name, type.code)
}
