package com.normetor.player.common.domain.entities

import kotlinx.serialization.Serializable

/**
 * Defines the settings for a specific environment.
 *
 * This interface provides access to configuration parameters such as the cast receiver ID,
 * license host URL, and event host URL for a given environment.
 */
@Serializable
sealed interface EnvironmentSetting {

    /**
     * Returns the ID of the cast receiver.
     *
     * @return The ID of the cast receiver.
     */
    fun getCastReceiverId(): String

    /**
     * Returns the host URL for licensing services.
     *
     * @return The host URL for licensing services.
     */
    fun getLicenseHostUrl(): String

    /**
     * Returns the host URL for heartbeat events.
     *
     * @return The host URL for heartbeat events.
     */
    fun getHeartbeatEventHostUrl(): String

    /**
     * Returns the host URL for general events.
     *
     * @return The host URL for general events.
     */
    fun getEventHostUrl(): String
}
