/*
 * Suspending call object that passes its stored player state to the listener's onQueueChanged.
 */
package com.zalleto.karuta.playback.sdk

internal
class ApplyPlaybackCoroutine(
    private val playerController: PlaybackListener,
    private val playbackItem: PlayerState
) {
    suspend operator fun invoke() {
        playerController.onQueueChanged(playbackItem)
    }
}
