/*
 * Turns each PlaylistResponse into a Playlist with toPlaylist, passing the ascending flag, and
 * emits it downstream.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.toPlaylist

import kotlinx.coroutines.flow.FlowCollector

class PlaylistMappingCollector(
    private val downstream: FlowCollector<Playlist>,
    private val ascending: Boolean
) : FlowCollector<PlaylistResponse> {
    override suspend fun emit(value: PlaylistResponse) {
        downstream.emit(value.toPlaylist(ascending))
    }
}
