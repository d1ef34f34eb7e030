/*
 * Prepares the player for a track, launches the track on the main thread, then releases the
 * track-switch lock.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlaybackStartCoroutine(
    private val player: KarutaMediaPlayer,
    private val playerController: PlayerController,
    private val contentIndex: TrackSource,
    private val startPositionMs: Int,
    private val playWhenReady: Boolean,
    private val showPlayer: Boolean,
) {
    suspend operator fun invoke() {
        player.preparePlayer(playerController, contentIndex, startPositionMs, playWhenReady)
        // While an ad is playing, start from the first index
        val index = if (player.playingAd) 0 else player.safeCurrentIndex
        // TrackLauncher gets the main-thread scope; switchTrackLocked is cleared only after this
        // block finishes, and stays set if preparation or launch throws.
        withContext(Dispatchers.Main) {
            TrackLauncher(playerController, player, index, showPlayer).invoke(this)
        }
        player.switchTrackLocked = false
    }
}
