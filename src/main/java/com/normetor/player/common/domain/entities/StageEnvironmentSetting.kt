/*
 * Holds the stage environment's endpoints and cast receiver ID behind the EnvironmentSetting
 * getters, with value equality over all five properties.
 */
package com.normetor.player.common.domain.entities

import kotlinx.serialization.Serializable

/**
 * Marked for kotlinx.serialization, so the five properties with their initial values form its
 * serialized structure.
 */
@Serializable
class StageEnvironmentSetting: EnvironmentSetting {
    /**
     * environmentType is the only public property. The other four are private and reached only
     * through the overrides below.
     */
    val environmentType: EnvironmentType = EnvironmentType.STAGE
    private val eventHostUrl: String = "https://api.cdp-staging.media-vendor.example"
    private val heartbeatEventHostUrl: String = "https://heartbeat.cdp-staging.media-vendor.example"
    private val licenseHostUrl: String = "https://api.one-stage.media-vendor.example/bv/playback"
    private val castReceiverId: String = "YOUR_CAST_RECEIVER_ID"

    override fun getCastReceiverId(): String = castReceiverId

    override fun getLicenseHostUrl(): String = licenseHostUrl

    override fun getHeartbeatEventHostUrl(): String = heartbeatEventHostUrl

    override fun getEventHostUrl(): String = eventHostUrl

    /**
     * Two instances are equal only if all five properties match. The class is not open, so no
     * subclass instance can pass the type check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StageEnvironmentSetting) return false

        if (environmentType != other.environmentType) return false
        if (eventHostUrl != other.eventHostUrl) return false
        if (heartbeatEventHostUrl != other.heartbeatEventHostUrl) return false
        if (licenseHostUrl != other.licenseHostUrl) return false
        if (castReceiverId != other.castReceiverId) return false

        return true
    }

    /**
     * Combines the same five properties as equals with multiplier 31, so equal instances always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = environmentType.hashCode()
        result = 31 * result + eventHostUrl.hashCode()
        result = 31 * result + heartbeatEventHostUrl.hashCode()
        result = 31 * result + licenseHostUrl.hashCode()
        result = 31 * result + castReceiverId.hashCode()
        return result
    }

    override fun toString(): String {
        return "StageEnvironmentSetting(environmentType=$environmentType, eventHostUrl=$eventHostUrl, heartbeatEventHostUrl=$heartbeatEventHostUrl, licenseHostUrl=$licenseHostUrl, castReceiverId=$castReceiverId)"
    }

}
