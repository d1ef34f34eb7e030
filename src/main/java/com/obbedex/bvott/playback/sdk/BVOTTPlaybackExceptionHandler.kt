/*
 * Acts as a coroutine exception handler that turns playback failures into a callback error event.
 * It registers under the CoroutineExceptionHandler key, so adding it to a coroutine context routes
 * uncaught exceptions to handleException. Only a PlaybackException is acted on: it is stored on
 * the callback event object and then dispatched as an error event, unless that event was already
 * sent.
 */
package com.obbedex.bvott.playback.sdk

import com.obbedex.bvott.playback.core.error.PlaybackException
import com.obbedex.bvott.playback.core.error.SystemErrorCode
import com.obbedex.bvott.playback.core.event.CallbackEvent
import com.obbedex.bvott.playback.core.event.CallbackEventProperty
import com.obbedex.bvott.playback.event.BVOTTCallbackEvent
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * When callbackEvent is null, every exception is ignored.
 */
internal class BVOTTPlaybackExceptionHandler(
    private val callbackEvent: BVOTTCallbackEvent?,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        // Exceptions of any other type fall through the when without any handling.
        when (exception) {
            is PlaybackException -> {
                callbackEvent?.let { callback ->
                    val logger = callback.logger
                    logger?.logDebug("CallbackEvent", "onPlayerError: $exception")
                    // Stored before dispatch, so that the error code read below comes from this
                    // exception.
                    callback.playbackException = exception
                    val event = CallbackEvent.VideoPlaybackErrorOccurred
                    // Skips the dispatch when the callback reports that VideoPlaybackErrorOccurred
                    // was already sent.
                    if (!callback.isEventAlreadySent(event)) {
                        // Fall back to the generic system error code when no error code is available
                        val errorCode = callback.playbackException?.code ?: run {
                            logger?.logError("CallbackEvent", "tryErrorEvent but playbackError is null!")
                            SystemErrorCode.SystemError.code
                        }
                        // The property map holds a single entry: the error code under the
                        // ErrorCodeNumber key.
                        callback.dispatchEvent(
                            event,
                            hashMapOf<String, Any>(CallbackEventProperty.ErrorCodeNumber.key to errorCode),
                        )
                    }
                }
            }
        }
    }
}
