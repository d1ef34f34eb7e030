/*
 * Decoded reply holding a status string and a message that may be null.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class DeviceTokenToWeatherResponse(
    val status: String,
    val message: String?
)
