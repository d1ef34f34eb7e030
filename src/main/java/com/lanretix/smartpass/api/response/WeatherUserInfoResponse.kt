/*
 * Models a JSON reply with a status, a nullable message and a nullable body that lists devices.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WeatherUserInfoResponse(
    val status: String,
    val message: String?,
    val body: Body?,
) {
    /**
     * When the body is present its devices list is required, though it may be empty.
     */
    @Serializable
    data class Body(
        val devices: List<Device>,
    )

    @Serializable
    data class Device(
        @SerialName("device_id")
        val deviceId: String,
        @SerialName("device_token")
        val deviceToken: String,
    )
}
