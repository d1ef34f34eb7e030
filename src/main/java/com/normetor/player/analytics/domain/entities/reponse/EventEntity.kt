package com.normetor.player.analytics.domain.entities.reponse

/**
 * The id the event server gave a posted event.
 */
data class EventEntity(
    val eventId: String,
)
