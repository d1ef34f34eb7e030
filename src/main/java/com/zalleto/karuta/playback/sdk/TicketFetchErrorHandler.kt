/*
 * Turns request failures into PlaybackException3 values that carry a PlaylistErrorCode and the
 * original cause, after logging each failure through the repository's logger under the
 * TicketLazySourceProvider tag. Checks run from most to least specific: the ApiException error
 * type, plus the API error code on the ticket path, pick the code. Anything that is not an
 * ApiException falls through to TICKET_OTHER_ERROR.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.getApiError

/**
 * Maps the failures of resolving a track to playlist errors: handle for the song info request,
 * handleTicket for the ticket request. Both always throw.
 */
class TicketFetchErrorHandler(
    private val repository: PlaylistFetcher
) {

    /**
     * Never returns: it logs the error and then always throws a PlaybackException3.
     */
    fun handle(error: Throwable): Nothing {
        repository.logger.debug(
            "TicketLazySourceProvider",
            "FetchSongInfo Error: $error"
        )

        // The safe cast gives null for errors that are not ApiException, so they skip NOT_FOUND
        // and reach the inner when, which sends them to TICKET_OTHER_ERROR; for example, an
        // ApiException of type UNAUTHORIZED ends up as TICKET_API_ERROR.
        when ((error as? ApiException)?.errorType) {
            ErrorCode.NOT_FOUND_ERROR -> throw PlaybackException3(
                PlaylistErrorCode.TICKET_NOT_FOUND_ERROR,
                error,
                null
            )
            else -> when (error) {
                is ApiException -> throw PlaybackException3(
                    PlaylistErrorCode.TICKET_API_ERROR,
                    error,
                    null
                )
                else -> throw PlaybackException3(
                    PlaylistErrorCode.TICKET_OTHER_ERROR,
                    error,
                    null
                )
            }
        }
    }

    /**
     * Maps a ticket fetch failure to a playlist error. It never returns normally and always
     * throws.
     */
    @Throws(PlaybackException3::class)
    fun handleTicket(cause: Throwable): Nothing {
        repository.logger.debug(
            "TicketLazySourceProvider",
            "FetchTicket Error: $cause"
        )
        // For an error that is not an ApiException this stays null, so every check below fails and
        // the final throw runs.
        val apiException = if (cause is ApiException) cause else null
        // UNAUTHORIZED is split on the API error code: "2" maps to TICKET_PERMISSION_LOST and "1"
        // to TICKET_SID_NOT_FOUND, while any other code or a null getApiError falls through.
        if (apiException != null
            && apiException.errorType == ErrorCode.UNAUTHORIZED
            && apiException.getApiError()?.code == "2"
        ) {
            throw PlaybackException3(
                PlaylistErrorCode.TICKET_PERMISSION_LOST,
                cause,
                null
            )
        }
        if (apiException != null
            && apiException.errorType == ErrorCode.UNAUTHORIZED
            && apiException.getApiError()?.code == "1"
        ) {
            throw PlaybackException3(
                PlaylistErrorCode.TICKET_SID_NOT_FOUND,
                cause,
                null
            )
        }

        // The safe call makes this false when apiException is null.
        if (apiException?.errorType == ErrorCode.NOT_FOUND_ERROR) {
            throw PlaybackException3(
                PlaylistErrorCode.TICKET_NOT_FOUND_ERROR,
                cause,
                null
            )
        }
        // Any remaining ApiException, such as UNAUTHORIZED with a code other than "1" or "2",
        // becomes TICKET_API_ERROR.
        if (apiException != null) {
            throw PlaybackException3(
                PlaylistErrorCode.TICKET_API_ERROR,
                cause,
                null
            )
        }
        throw PlaybackException3(
            PlaylistErrorCode.TICKET_OTHER_ERROR,
            cause,
            null
        )
    }
}
