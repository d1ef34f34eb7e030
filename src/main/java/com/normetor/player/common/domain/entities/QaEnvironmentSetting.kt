/*
 * Holds the QA endpoints and cast receiver ID as a serializable EnvironmentSetting, and each
 * getter returns its constructor value. Every property has a default, so a no-argument instance
 * carries the QA values.
 */
package com.normetor.player.common.domain.entities

import kotlinx.serialization.Serializable

/**
 * Registers this class as a subtype of the sealed EnvironmentSetting, which lets it be written and
 * read polymorphically.
 */
@Serializable
data class QaEnvironmentSetting(
    val environmentType: EnvironmentType = EnvironmentType.QA,
    private val eventHostUrl: String = "https://events.qa.example",
    private val heartbeatEventHostUrl: String = "https://heartbeat.qa.example",
    private val licenseHostUrl: String = "https://api.qa.example/playback",
    private val castReceiverId: String = "QA_CAST_RECEIVER_ID"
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
