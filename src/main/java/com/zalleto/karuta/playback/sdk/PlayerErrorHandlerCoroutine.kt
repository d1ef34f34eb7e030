/*
 * Maps any playback failure to a PlaybackException3 with a PlaylistErrorCode, reports it on Main,
 * and then either stops playback or hands off to StopPlaybackLambda for a retry.
 */
package com.zalleto.karuta.playback.sdk

import com.google.android.exoplayer2.ExoPlaybackException
import com.zalleto.karuta.playback.utils.getApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every error becomes a PlaybackException3 and is reported on Main. Then playback either stops, or
 * stopPlaybackLambda runs on Main when a retry is wanted.
 */
internal suspend fun KarutaMediaPlayer.handlePlayerError(
    error: Throwable,
) {
    logger.value.logInfo(
        "KarutaMediaPlayer",
        "HandelPlayerError: trackIndex: $currentIndex, playlistTracks.size: ${queue.size}"
    )
    // Stays false unless a branch sets it, so undefined errors and non-network API errors end in
    // stop.
    var retryPlayback = false
    val playerError = when (error) {
        is PlaybackException3 -> {
            // The API error detail is only logged here; it does not affect the error code or the
            // retry decision.
            val apiError = (error.cause as? ApiException).getApiError()
            if (apiError != null) {
                logger.value.logInfo("KarutaMediaPlayer", "HandelPlayerError: ApiErrorData: $apiError")
            }
            // Codes starting with "06" and the two ticket errors are not retried. Every other
            // PlaybackException3 is.
            if (!error.error.code.startsWith("06")) {
                val errorCode = error.error
                if (errorCode != PlaylistErrorCode.TICKET_PERMISSION_LOST &&
                    errorCode != PlaylistErrorCode.TICKET_SID_NOT_FOUND
                ) {
                    retryPlayback = true
                }
            }
            error
        }
        is ApiException -> {
            when (error.errorType) {
                // Example: an ApiException with NETWORK_NOT_AVAILABLE becomes API_NO_NETWORK_ERROR
                // and is retried, while any other errorType becomes API_ERROR and stops playback.
                ErrorCode.NETWORK_NOT_AVAILABLE -> {
                    retryPlayback = true
                    PlaybackException3(PlaylistErrorCode.API_NO_NETWORK_ERROR, error, null)
                }
                else -> PlaybackException3(PlaylistErrorCode.API_ERROR, error, null)
            }
        }
        is PlaybackException, is ExoPlaybackException -> {
            // Failures from either player exception type are retried under PLAYBACK_ERROR.
            retryPlayback = true
            PlaybackException3(PlaylistErrorCode.PLAYBACK_ERROR, error, null)
        }
        else -> {
            PlaybackException3(PlaylistErrorCode.UNDEFINED_ERROR, error, null)
        }
    }
    // The error is reported before the stop or the retry, so the report always comes first.
    withContext(Dispatchers.Main) {
        this@handlePlayerError.trackLoadAction(playerError)
    }
    if (retryPlayback.not()) {
        // stop runs on the caller's context, not on Main.
        stop()
    } else {
        withContext(Dispatchers.Main) {
            // The lambda is built with a null second argument and run at once inside the Main
            // context.
            @Suppress("UNCHECKED_CAST")
            (StopPlaybackLambda(this@handlePlayerError, null) as suspend CoroutineScope.() -> Unit).invoke(this)
        }
    }
}
