/*
 * Holds the development endpoints and cast receiver ID as a serializable EnvironmentSetting, and
 * each getter returns its constructor value. Every property has a default, so a no-argument
 * instance carries the development values.
 */
package com.normetor.player.common.domain.entities

import kotlinx.serialization.Serializable

/**
 * Private constructor properties are still serialized, because they have backing fields.
 */
@Serializable
data class DevEnvironmentSetting(
    val environmentType: EnvironmentType = EnvironmentType.DEV,
    private val eventHostUrl: String = "https://api.dev.example/playback",
    private val heartbeatEventHostUrl: String = "https://heartbeat.dev.example",
    private val licenseHostUrl: String = "https://api.dev.example/playback",
    private val castReceiverId: String = "DEV_CAST_RECEIVER_ID"
) : EnvironmentSetting {
    override fun getCastReceiverId(): String {
        return castReceiverId
    }

    override fun getLicenseHostUrl(): String {
        return licenseHostUrl
    }

    override fun getHeartbeatEventHostUrl(): String {
        return heartbeatEventHostUrl
    }

    override fun getEventHostUrl(): String {
        return eventHostUrl
    }
}
