package com.zalleto.karuta.playback.sdk

class TicketFetchErrorHandler(
    private val repository: PlaylistFetcher
) {

    /**
     * Never returns: it logs the error and then always throws a PlaybackException.
     */
    fun handle(error: Throwable): Nothing {
        repository.logger.debug(
            "TicketLazySourceProvider",
            "FetchSongInfo Error: $error"
        )

        // An ApiException with NOT_FOUND_ERROR becomes TICKET_NOT_FOUND_ERROR. Other ApiExceptions
        // become TICKET_API_ERROR, and anything else becomes TICKET_OTHER_ERROR.
        when ((error as? ApiException)?.errorType) {
            ErrorCode.NOT_FOUND_ERROR -> throw PlaybackException(
                PlaylistErrorCode.TICKET_NOT_FOUND_ERROR,
                error,
                null
            )
            else -> when (error) {
                is ApiException -> throw PlaybackException(
                    PlaylistErrorCode.TICKET_API_ERROR,
                    error,
                    null
                )
                else -> throw PlaybackException(
                    PlaylistErrorCode.TICKET_OTHER_ERROR,
                    error,
                    null
                )
            }
        }
    }
}
