package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow

/**
 * Each call builds a new Flow from a LoginCheckedCollector carrying the incoming flag, the
 * playlist and isEnabled.
 */
class PlaylistPlaybackFlow(private val owner: PlayUseCaseImpl, private val playlist: Playlist, private val isEnabled: Boolean) : suspend (Boolean) -> Flow<Any?> {
    override suspend fun invoke(value: Boolean): Flow<Any?> {
        val producer = LoginCheckedCollector(value, owner, playlist, isEnabled, null)
        return t(producer)
    }
}
