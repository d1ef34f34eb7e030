package com.zalleto.karuta.playback.sdk

/**
 * The play right was lost while playing (the ticket answered permission lost).
 */
object TicketPermissionLostEvent : PlayerDetailEvent()
