/*
 * Wraps any throwable as a PlaybackException with the fixed code 900 and keeps it as the cause; a
 * null message shows as "Unknown error: null".
 */
package com.zalleto.karuta.playback.utils

import com.zalleto.karuta.playback.sdk.PlaybackException

internal object PlaybackExceptionFactory {

    @JvmStatic
    fun create(throwable: Throwable): PlaybackException {
        return PlaybackException(
            errorCode = 900,
            errorMessage = "Unknown error: ${throwable.message}",
            cause = throwable
        )
    }
}
