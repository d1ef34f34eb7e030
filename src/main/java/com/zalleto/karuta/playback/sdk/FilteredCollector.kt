/*
 * Adapts a Playlist collector to receive PlaylistDetail values, converting each one with
 * toPlaylist while keeping the given playlist's favorite flag.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.toPlaylist
import kotlinx.coroutines.flow.FlowCollector

class FilteredCollector(private val collector: FlowCollector<Playlist>, private val playlist: Playlist) : FlowCollector<PlaylistDetail> {

    override suspend fun emit(value: PlaylistDetail) {
        collector.emit(value.toPlaylist(playlist.isFavorite))
    }
}
