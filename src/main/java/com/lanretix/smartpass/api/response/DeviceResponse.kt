/*
 * Maps a JSON object's "is_junior" boolean to isJunior through kotlinx.serialization.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceResponse(
    @SerialName("is_junior") val isJunior: Boolean
)
