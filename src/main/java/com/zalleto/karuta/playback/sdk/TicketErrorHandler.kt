/*
 * Handles errors from a flow of song response and flag pairs, logging each cause at debug level
 * under the TicketLazySourceProvider tag before deciding. The provider's logger must be an
 * AsyncLogger, or the cast fails before the cause is examined.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

class TicketErrorHandler(
    private val provider: PlaylistFetcher
) : suspend (FlowCollector<Pair<SongResponse?, Boolean>>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Pair<SongResponse?, Boolean>>, cause: Throwable) {
        (provider.logger as AsyncLogger).debug(
            "TicketLazySourceProvider",
            "Ticket Error: $cause"
        )
        // A lost ticket permission while loading emits (null, true); any other error is rethrown
        with(cause as? PlaybackException3 ?: throw cause) {
            // isLoading is read when the error arrives, e.g. TICKET_PERMISSION_LOST while not
            // loading is rethrown.
            if (error == PlaylistErrorCode.TICKET_PERMISSION_LOST &&
                provider.isLoading
            ) {
                collector.emit(
                    Pair<SongResponse?, Boolean>(
                        null,
                        true
                    )
                )
            } else {
                throw cause
            }
        }
    }
}
