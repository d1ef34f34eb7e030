package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.catch

/**
 * Collects the track flow for startIndex, handling its errors with PrepareTrackErrorHandler.
 */
class MediaPlaybackCollector(
    val player: KarutaMediaPlayer,
    val startIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // catch only handles upstream errors; an exception thrown in MainThreadEmitter still
        // reaches the caller.
        flow {
            // The entry at startIndex is resolved into a playable track; past the queue's end
            // there is nothing to prepare.
            val track = synchronized(player.queue) { player.queue.getOrNull(startIndex) } ?: return@flow
            emit(startIndex to player.fetchTrack(track, startIndex))
        }
            .catch { PrepareTrackErrorHandler(player).invoke(it) }
            .collect(MainThreadEmitter(player))
    }
}
