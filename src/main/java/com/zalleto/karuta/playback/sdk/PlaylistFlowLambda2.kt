/*
 * Builds the flow of a playlist's details for a logged-in user by reading the stored session ID,
 * fetching the playlist with it and mapping each response to a Playlist.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import com.zalleto.karuta.playback.utils.toPlaylist

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class PlaylistFlowLambda2(
    private val useCase: PlaylistDetailInteractor,
    private val playlistId: String
) {
    suspend operator fun invoke(isLoggedIn: Boolean): Flow<Playlist> {
        // A logged-out caller fails at once with code 102, before any read or fetch and outside
        // the flow.
        if (!isLoggedIn) {
            val exception = PlaybackException(102, "Cause not login yet.", null)
            throw exception
        }

        val repository = useCase.playlistDetailRepository
        val sessionId = repository.authenticationLocalDataSource.localData.getSessionId()
        
        return flowOf(sessionId).flatMapLatest { token ->
            repository.playlistFetchFlow(token, playlistId).map { it.toPlaylist(it.data.playlist.isLike) }
        }
    }
}
