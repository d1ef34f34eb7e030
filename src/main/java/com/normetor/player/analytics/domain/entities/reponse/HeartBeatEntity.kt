package com.normetor.player.analytics.domain.entities.reponse

/**
 * The id the event server gave a posted heartbeat.
 */
data class HeartBeatEntity(
    val eventId: String,
)
