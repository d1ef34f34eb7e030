/*
 * Playback API settings: heartbeat defaults to 10,000 ms and position updates to off, while
 * userAgent is required.
 */
package com.zalleto.smartpass.player.core.model

data class PlaybackApiConfig(
    val heartbeatIntervalMs: Long = 10_000L,
    val needUpdatePosition: Boolean = false,
    val userAgent: String,
)
