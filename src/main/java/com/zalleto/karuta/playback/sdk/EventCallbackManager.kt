/*
 * Sends each playback event to every registered PlaybackEventCallback. It logs the event once,
 * then launches one coroutine per callback on Dispatchers.IO in the provider's scope. The loop
 * runs while holding the callbacks list's lock. The callbacks themselves run later, in no fixed
 * order, and outside that lock.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.CoroutineProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EventCallbackManager(
    private val coroutineProvider: CoroutineProvider,
    private val logger: KarutaLogger
) {
    val callbacks = mutableListOf<PlaybackEventCallback>()

    fun dispatchEvent(
        event: PlaybackEvent,
        playerState: PlayStatus?,
        behaviorSource: BehaviorSource?,
        parameters: Map<String, Any?>?
    ) {
        synchronized(callbacks) {
            logger.debug(
                "EventCallbackManager",
                "[SendEvent] event=$event, playStatus=$playerState, behaviorSource=$behaviorSource, parameter=$parameters"
            )
            callbacks.forEach { callback ->
                coroutineProvider.scope
                    .launch(Dispatchers.IO) {
                        callback.onPlaybackEvent(
                            event, playerState, behaviorSource, parameters
                        )
                    }
            }
        }
    }

}
