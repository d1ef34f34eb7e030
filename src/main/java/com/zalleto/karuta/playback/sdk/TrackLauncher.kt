/*
 * Picks a media source from the controller, or from PlaybackManagerProvider when the controller or
 * its source is null. It then clears the player's metadata and launches one coroutine per listener
 * to set that track at the given position.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TrackLauncher(
    private val source: PlayerController?,
    private val playback: KarutaMediaPlayer,
    private val position: Int,
    private val autoPlay: Boolean
) {

    operator fun invoke(scope: CoroutineScope) {
        val track = (source?.getMediaSource() ?: PlaybackManagerProvider.getInstance())
            .also { playback.updateMetadata(null) }
        playback
            .listeners
            .forEach { listener ->
                scope.launch {
                    // The listeners run concurrently in the caller's scope, and invoke returns
                    // without waiting for any of them.
                    listener.setTrackCoroutine(track, position, autoPlay)
                }
            }
    }
}
