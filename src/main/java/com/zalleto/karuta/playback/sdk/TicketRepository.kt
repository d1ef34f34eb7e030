/*
 * Holds the SongTicketApi it is constructed with and has no other members.
 */
package com.zalleto.karuta.playback.sdk

class TicketRepository(val ticketApi: SongTicketApi)
