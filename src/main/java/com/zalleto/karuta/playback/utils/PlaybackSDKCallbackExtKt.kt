/*
 * Bridges coroutine code to PlaybackCallback. The suspending helpers switch to the main dispatcher
 * before calling back, while notifyError calls onError on the caller's thread with the exception's
 * own code.
 */
package com.zalleto.karuta.playback.utils

import com.zalleto.karuta.playback.sdk.PlaybackCallback
import com.zalleto.karuta.playback.sdk.PlaybackException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PlaybackCallback.returnSuccessOnUIThread() {
    withContext(Dispatchers.Main) {
        onSuccess()
    }
}

internal fun PlaybackCallback.notifyError(playbackException: PlaybackException) {
    onError(playbackException.errorCode, playbackException)
}

/**
 * Reports the error through onError instead of throwing it.
 */
internal suspend fun PlaybackCallback.throwExceptionOnUIThread(e: PlaybackException) {
    withContext(Dispatchers.Main) {
        notifyError(e)
    }
}
