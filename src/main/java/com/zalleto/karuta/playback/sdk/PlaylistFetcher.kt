package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.isNotFoundError
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class PlaylistFetcher(
    private val songRepository: AuthSongDataSources,
    private val ticketRepository: AuthTicketRepository,
    private val playlistDetailRepository: PlaylistDataSources,
    private val loginRepository: Observer2,
    private val authenticationLocalDataSource: PlaybackDependencies,
    private val callbackManager: EventCallbackManager,
    private val logger: PlayerStateObserver,
) : PlaybackEventListener {
    var isLoading = false

    /**
     * Returns the first emitted detail mapped to a Playlist. Every failure leaves as a
     * PlaybackException.
     */
    suspend fun fetchPlaylist(playlistId: Playlist): Playlist {
        return try {
            playlistDetailRepository.fetchPlaylist(playlistId.playlistId)
                .map { detail -> detail.toPlaylist(playlistId) }
                .first()
        } catch (e: Throwable) {
            // An incoming PlaybackException is rethrown unchanged, so its error code is kept.
            when {
                // Not-found is treated as missing authorization. Listeners receive
                // UNAUTHORIZED_PLAYLIST with the id before the exception is thrown.
                e is ApiException && isNotFoundError(e) -> {
                    callbackManager.dispatchEvent(
                        PlaybackEvent.UNAUTHORIZED_PLAYLIST,
                        null,
                        null,
                        mapOf("playlist_id" to playlistId.playlistId)
                    )
                    throw PlaybackException(
                        PlaylistErrorCode.PLAYLIST_NO_AUTH,
                        e,
                        mapOf("key_of_playlist_id" to playlistId.playlistId)
                    )
                }

                e is ApiException -> throw PlaybackException(
                    PlaylistErrorCode.PLAYLIST_API_ERROR,
                    e,
                    null
                )

                else -> throw if (e is PlaybackException) e else PlaybackException(
                    PlaylistErrorCode.PLAYLIST_OTHER_ERROR,
                    e,
                    null
                )
            }
        }
    }
}
