/*
 * Turns any playlist loading error into a thrown PlaybackException, so invoke never returns
 * normally. A not-found ApiException first sends an UNAUTHORIZED_PLAYLIST event with the playlist
 * id, then throws code 600. Any other ApiException becomes code 601, and any error that is not an
 * ApiException becomes code 602.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.getApiError
import com.zalleto.karuta.playback.utils.isNotFoundError
import kotlinx.coroutines.flow.FlowCollector

class PlaylistErrorMapper(
    private val repository: PlaylistDetailInteractor,
    private val playlistId: String
) {

    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable): Nothing {
        when (error) {
            is ApiException if error.isNotFoundError() -> {
                // The event is dispatched before the throw, so listeners learn which playlist_id
                // failed even if the exception is caught upstream.
                repository.callbackManager.dispatchEvent(
                    PlaybackEvent.UNAUTHORIZED_PLAYLIST,
                    null,
                    null,
                    mapOf("playlist_id" to playlistId)
                )
                throw PlaybackException(
                    600,
                    "Cause Playlist($playlistId) is unauthorized.",
                    error
                )
            }
            !is ApiException -> {
                // 兜底错误
                throw when (error) {
                    is PlaybackException -> error
                    else ->
                        PlaybackException(
                            602,
                            "Cause Playlist undefine error: ${error.message}.",
                            error
                        )
                }
            }
            // API 错误
            else -> throw PlaybackException(
                601,
                "Cause Playlist api error: " +
                        "ErrorType=${error.errorType}, " +
                        "errorData=${error.getApiError()}.",
                error
            )
        }
    }

}
