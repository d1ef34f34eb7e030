/*
 * Suspending wrapper that sends the playback exit event through the callback component.
 */
package com.obbedex.bvott.playback.event

internal class ExitEventCoroutine(private val callbackEvent: BVOTTCallbackEvent) {
    suspend operator fun invoke() {
        callbackEvent.sendVideoPlaybackExit()
    }
}
