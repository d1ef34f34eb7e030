/*
 * Pairs a PlaybackDependencies instance with a TicketRepository and only holds both references.
 */
package com.zalleto.karuta.playback.sdk

class AuthTicketRepository(
    val authenticationLocalDataSource: PlaybackDependencies,
    val ticketRemoteDataSource: TicketRepository,
)
