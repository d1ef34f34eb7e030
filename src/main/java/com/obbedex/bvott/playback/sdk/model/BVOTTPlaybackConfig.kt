package com.obbedex.bvott.playback.sdk.model

/**
 * Credentials shared by the player and session configs: the user's access token and the device id.
 */
abstract class BVOTTPlaybackConfig(
    open val accessToken: String,
    open val deviceId: String,
)
