/*
 * Fetches one playlist's detail for the current session and turns every failure into a coded
 * PlaybackException3. fetchPlaylist reads the session id, takes only the first emission of the
 * repository flow and maps it to a Playlist. It carries isFavorite over from the argument rather
 * than from the response. Errors are sorted in order: cancellation, not-found API error, other API
 * error, then everything else.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.isNotFoundError
import com.zalleto.karuta.playback.utils.toPlaylist
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class PlaylistFetcher(
    val songRepository: AuthSongDataSources,
    val ticketRepository: AuthTicketRepository,
    val playlistDetailRepository: PlaylistDataSources,
    val loginRepository: Observer2,
    val authenticationLocalDataSource: PlaybackDependencies,
    val callbackManager: EventCallbackManager,
    val logger: PlayerStateObserver,
) : PlaybackEventListener {
    var isLoading = false

    /**
     * Returns the first emitted detail mapped to a Playlist. Every failure other than
     * cancellation leaves as a PlaybackException.
     */
    suspend fun fetchPlaylist(playlistId: Playlist): Playlist {
        return try {
            playlistDetailRepository
                .playlistFetchFlow(authenticationLocalDataSource.localData.getSessionId(), playlistId.playlistId)
                .map { detail -> detail.toPlaylist(playlistId.isFavorite) }
                .first()
        } catch (e: Throwable) {
            when {
                // Must stay first so that coroutine cancellation propagates unchanged instead of
                // being wrapped as a playback error.
                e is CancellationException -> throw e
                // Has to come before the general ApiException branch, which would otherwise also
                // catch not-found errors; only this case notifies callbacks.
                e is ApiException && e.isNotFoundError() -> {
                    callbackManager.dispatchEvent(
                        PlaybackEvent.UNAUTHORIZED_PLAYLIST,
                        null,
                        null,
                        mapOf("playlist_id" to playlistId.playlistId)
                    )
                    // The extras key here is key_of_playlist_id, while the event dispatched above
                    // uses playlist_id.
                    throw PlaybackException3(
                        PlaylistErrorCode.PLAYLIST_NO_AUTH,
                        e,
                        mapOf("key_of_playlist_id" to playlistId.playlistId)
                    )
                }

                e is ApiException -> throw PlaybackException3(
                    PlaylistErrorCode.PLAYLIST_API_ERROR,
                    e,
                    null
                )

                else -> throw if (e is PlaybackException3) e else PlaybackException3(
                    PlaylistErrorCode.PLAYLIST_OTHER_ERROR,
                    e,
                    null
                )
            }
        }
    }
}
