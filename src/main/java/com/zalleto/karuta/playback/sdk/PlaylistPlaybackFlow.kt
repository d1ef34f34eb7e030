/*
 * Given a boolean, returns a cold flow whose body runs one LoginCheckedCollector built from that
 * value, the owner, the playlist and the flag. Nothing runs until the flow is collected.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PlaylistPlaybackFlow(private val owner: PlaylistDetailInteractor, private val playlist: Playlist, private val isEnabled: Boolean) : suspend (Boolean) -> Flow<Unit> {
    override suspend fun invoke(value: Boolean): Flow<Unit> {
        val producer = LoginCheckedCollector(value, owner, playlist, isEnabled)
        return flow { producer.invoke(this) }
    }
}
