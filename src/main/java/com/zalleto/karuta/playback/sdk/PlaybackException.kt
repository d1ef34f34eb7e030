/*
 * An exception carrying a numeric errorCode, which is also written into its message.
 */
package com.zalleto.karuta.playback.sdk

open class PlaybackException(
    @JvmField val errorCode: Int,
    errorMessage: String,
    cause: Throwable?
) : Exception("Error Code: $errorCode, Message: $errorMessage", cause) {
    companion object
}
