/*
 * Data classes that kotlinx.serialization decodes a rain cloud radar reply into, holding a status,
 * a nullable message and a nullable radar payload with a title and flag.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RainCloudRadarResponse(
    val status: String,
    @SerialName("comment") val rainCloudRadar: RainCloudRadarData?,
    val message: String?
) {
    /**
     * Decoded from the JSON key "comment" rather than from a key matching the property name.
     */
    @Serializable
    data class RainCloudRadarData(
        val data: Data
    ) {
        @Serializable
        data class Data(
            val title: String,
            val flag: Int
        )
    }
}
