/*
 * Clears the provider's loading flag, then logs the name and id of the song in the received ticket
 * response.
 */
package com.zalleto.karuta.playback.sdk

class TicketLogSuspendLambda(private val provider: PlaylistFetcher) {
    public suspend operator fun invoke(ticket: SongResponse) {
        provider.isLoading = false
        val track = ticket.data.song
        (provider.logger as AsyncLogger).debug(
            "TicketLazySourceProvider",
            "Ticket: ${track.name}, ${track.id}"
        )
    }
}
