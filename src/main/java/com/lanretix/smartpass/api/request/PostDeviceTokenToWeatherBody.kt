/*
 * Serializable request body that sends a device id, an optional token and a delete flag, with os
 * always encoded as "android".
 */
package com.lanretix.smartpass.api.request

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostDeviceTokenToWeatherBody(
    val vtkt: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("device_token") val deviceToken: String?,
    @Required val os: String = "android",
    @SerialName("delete_token") val deleteToken: Boolean?
)
