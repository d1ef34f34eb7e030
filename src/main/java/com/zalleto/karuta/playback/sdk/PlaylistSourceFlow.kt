/*
 * Emits one index and source pair per collect. An index of Int.MIN_VALUE passes through as given,
 * an index inside the queue is paired with PlaybackManagerProvider's instance, and any other index
 * fetches the playlist, rebuilds the queue and restarts at 0.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class PlaylistSourceFlow(
    private val sourcePair: Pair<Int, TrackSource?>,
    private val playlistPlayer: KarutaMediaPlayer,
    private val scope : CoroutineScope
) {

    suspend fun collect(emit: FlowCollector<Pair<Int, TrackSource?>>) {

        if (sourcePair.first == Int.MIN_VALUE) {
            emit.emit(sourcePair)
            return
        }

        if (sourcePair.first < playlistPlayer.queue.size) {
            emit.emit(Pair(sourcePair.first, PlaybackManagerProvider.getInstance()))
            return
        }
        // Each listener's onStart runs in its own coroutine on the given scope, so the fetch below
        // does not wait for any of them.
        for (listener in playlistPlayer.listeners) {
            scope.launch {
                listener.onStart()
            }
        }
        playlistPlayer.logger.value.logInfo("KarutaMediaPlayer", "Get Lazy Playlist Source: id = ${playlistPlayer.playlist?.playlistId}")
        playlistPlayer.playlist = playlistPlayer.playlist?.let { playlistPlayer.sourceProvider.fetchPlaylist(it) }
        playlistPlayer.setQueue(playlistPlayer.playlist)
        emit.emit(Pair(0, PlaybackManagerProvider.getInstance()))
    }
}
