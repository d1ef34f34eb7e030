/*
 * Serializable request body with numeric coordinates; only deviceId is renamed, serialized as
 * device_id.
 */
package com.lanretix.smartpass.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostLocationToWeatherBody(
    val vtkt: String,
    @SerialName("device_id")
    val deviceId: String,
    val lat: Double,
    val lon: Double
)
