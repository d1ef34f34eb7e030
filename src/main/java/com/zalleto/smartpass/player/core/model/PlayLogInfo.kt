/*
 * Per-session play-log fields: accessToken, deviceId and userAgent must be given, the rest
 * default, with the nullable ids defaulting to empty strings.
 */
package com.zalleto.smartpass.player.core.model

data class PlayLogInfo(
    val accessToken: String,
    val logType: String = "PLAY_LOG",
    val playType: String = "ExoPlayer",
    val playMode: String = "local",
    val deviceId: String,
    val userAgent: String,
    val userId: String? = "",
    val priceId: String? = "",
    val subscriptionPlanId: String? = "",
)
