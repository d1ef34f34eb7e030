package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each loaded playlist on in the order it is to be played: the shuffled order when shuffle
 * is set, the playlist's own order otherwise.
 */
class PlaylistFlowWrapper(
    private val upstream: Flow<Playlist>,
    private val shuffle: Boolean,
) : Flow<Playlist> {
    override suspend fun collect(collector: FlowCollector<Playlist>) {
        upstream.collect { playlist ->
            collector.emit(if (shuffle) playlist else playlist.copy(forPlayerTrack = playlist.tracks))
        }
    }
}
