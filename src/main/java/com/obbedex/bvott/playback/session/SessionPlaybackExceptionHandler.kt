/*
 * Installs itself as a CoroutineExceptionHandler context element, so uncaught failures from the
 * session playback's coroutines reach handleException. There it drops stop-induced cancellations,
 * logs the rest with the stop flags and state, and forwards them onward.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.error.PlaybackException
import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource
import com.zalleto.smartpass.player.domain.logger.PlaybackLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SessionPlaybackExceptionHandler<C : MediaParam, M : MediaSource, S : SessionSource, T>(
    private val playback: SessionPlayback<C, M, S, T>,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        with(playback) {
            val logger: PlaybackLogger = logger
            // A SystemError whose message contains "cancelled" is treated as a cancellation caused
            // by stopping, so it returns before error-state handling and the outer handler.
            if (exception is PlaybackException.SystemError && exception.message.contains("cancelled")) {
                logger.logDebug(
                    "Session",
                    "ignore error because it is cancellation exception caused by stop process: $exception",
                )
                return
            }

            logger.logDebug(
                "Session",
                "exceptionHandler: throwable=$exception, isStoppingPlayback=$isStoppingPlayback, isStoppingPlayer=$isStoppingPlayer" +
                    "playbackState.value=${playbackState.value}",
            )

            if (exception is PlaybackException) {
                // Error-state handling runs in a new Main-dispatcher coroutine, so it happens
                // after this call returns; throwables other than PlaybackException skip it.
                launch(Dispatchers.Main) {
                    handleErrorState(exception)
                }
            }
            // Every error that is not a stop cancellation reaches this line, including
            // non-PlaybackException ones; nothing is called when exceptionHandler is null.
            exceptionHandler?.handleException(coroutineContext, exception)
        }
    }
}
