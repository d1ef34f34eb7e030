/*
 * Holds the access token and device id used together for casting.
 */
package com.zalleto.smartpass.player.core.model

data class CastAuthInfo(
    val accessToken: String,
    val deviceId : String
)
