/*
 * Serializable reply with a required status string and a nullable message string.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class LocationToWeatherResponse(
    val status: String,
    val message: String?,
)
