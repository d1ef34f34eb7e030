/*
 * Preloads the next track. It releases any earlier next player and builds a DRM or ExoPlayer-based
 * controller. It then prepares that controller for the given track and index, logs the result and
 * stores the controller as the manager's next player.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context

import kotlinx.coroutines.CoroutineScope

class PrepareNextTrackLambda(private val manager: KarutaMediaPlayer, private val trackAndIndex: Pair<Int, TrackSource>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.nextPlayer?.release()
        // A DrmKey config selects DrmPlayback; any other config, including null, uses
        // ExoPlaybackController.
        val isDrm = trackAndIndex.second.source.drmConfig is DrmKey
        val context: Context = manager.context
        val player: PlayerController = if (isDrm) {
            DrmPlayback(context)
        } else {
            ExoPlaybackController(context)
        }
        manager.preparePlayer(player, trackAndIndex.second, trackAndIndex.first, false)
        manager.logger.value.logInfo(
            "KarutaMediaPlayer",
            "Next track: " + trackAndIndex.second + ", index: " + trackAndIndex.first + " is prepared"
        )
        // The new player becomes nextPlayer only after preparePlayer returns.
        manager.nextPlayer = player
    }
}
