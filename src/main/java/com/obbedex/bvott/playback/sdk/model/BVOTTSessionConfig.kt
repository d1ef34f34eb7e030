/*
 * Playback config whose token, device id and session type stay mutable after construction.
 */
package com.obbedex.bvott.playback.sdk.model

data class BVOTTSessionConfig(
    override var accessToken: String,
    override var deviceId: String,
    var sessionType: BVOTTSessionType
) : BVOTTPlaybackConfig(accessToken, deviceId)
