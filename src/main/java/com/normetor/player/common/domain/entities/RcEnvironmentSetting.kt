/*
 * Holds the RC endpoints and cast receiver ID as a serializable EnvironmentSetting, and each
 * getter returns its constructor value. environmentType defaults to RC, but the constructor
 * accepts any value.
 */
package com.normetor.player.common.domain.entities

import kotlinx.serialization.Serializable

/**
 * Default Json omits values equal to these defaults, so a stored setting takes up changed defaults
 * when it is next read.
 */
@Serializable
data class RcEnvironmentSetting(
    val environmentType: EnvironmentType = EnvironmentType.RC,
    private val eventHostUrl: String = "https://events.prod.example",
    private val heartbeatEventHostUrl: String = "https://heartbeat.prod.example",
    private val licenseHostUrl: String = "https://api.prod.example/playback",
    private val castReceiverId: String = "RC_CAST_RECEIVER_ID"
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
