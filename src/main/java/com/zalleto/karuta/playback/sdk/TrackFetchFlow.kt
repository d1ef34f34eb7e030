/*
 * Builds a cold flow that starts at startIndex, emits one pair of queue index and media source,
 * then completes. A fetch that fails with TICKET_NOT_FOUND_ERROR moves on to the next index. Any
 * other error ends the flow, and running past the end of the queue throws PLAYLIST_NO_TRACK.
 * Outside preload, buffering starts on the main thread, and the next player's source is reused
 * when its id matches. Preload always fetches on IO.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

internal fun trackFetchFlow(
    startIndex: Int,
    player: KarutaMediaPlayer,
    isPreload: Boolean
): Flow<Pair<Int, TrackSource?>> = flow {
    var index = startIndex

    while (true) {
        if (index >= player.queue.size) {
            throw PlaybackException3(
                error = PlaylistErrorCode.PLAYLIST_NO_TRACK,
                cause = IllegalStateException("Cause no track can be play"),
                extras = null
            )
        }

        val track = synchronized(player.queue) {
            player.queue.getOrNull(index)
        } ?: throw IllegalStateException("Cause track is null")

        var mediaSource: TrackSource? = if (isPreload) {
            null
        } else {
            player.nextPlayer?.getMediaSource()
        }

        if (!isPreload) {
            withContext(Dispatchers.Main) {
                // Runs once for each track tried, but always passes startIndex, so starting at 2
                // and skipping track 2 reports 2 again for track 3.
                player.startBuffering(track, startIndex)
            }
        }

        try {
            if (mediaSource == null || mediaSource.id != track.id) {
                mediaSource = withContext(Dispatchers.IO) {
                    player.fetchTrack(track, index)
                }
            }

            emit(index to mediaSource)
            return@flow
        } catch (e: Throwable) {
            player.logger.value.logInfo(
                module = "KarutaMediaPlayer",
                message = "Fetch Track Error: track=$track ,error=${e}"
            )

            // Only a missing ticket moves on to the next track; other failures are rethrown
            if (e !is PlaybackException3) {
                throw e
            }

            if (e.error != PlaylistErrorCode.TICKET_NOT_FOUND_ERROR) {
                throw e
            }

            index++
        }
    }
}
