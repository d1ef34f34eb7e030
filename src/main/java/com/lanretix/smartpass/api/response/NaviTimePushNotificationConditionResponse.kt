/*
 * Decodes a push notification condition: an overall enabled flag plus a list of devices.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NaviTimePushNotificationConditionResponse(
    val enabled: Boolean,
    val devices: List<Device>
) {
    @Serializable
    data class Device(
        @SerialName("device_id") val deviceId: String,
        @SerialName("device_token") val deviceToken: String,
        @SerialName("smpsapp_enabled") val notificationEnabled: Boolean,
    )
}
