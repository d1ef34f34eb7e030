/*
 * Playback config that adds an Android context and license key to the token and device id passed
 * to its parent.
 */
package com.obbedex.bvott.playback.sdk.model

import android.content.Context

data class BVOTTPlayerConfig(
    val context: Context,
    override val accessToken: String,
    override val deviceId: String,
    val licenseKey: String
) : BVOTTPlaybackConfig(accessToken, deviceId)
