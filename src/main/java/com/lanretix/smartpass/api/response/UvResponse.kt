/*
 * Serializable payload with a status, an optional message and optional UV data holding a list of
 * readings.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UvResponse(
    val status: String,
    val uv: UvData?,
    val message: String?
) {
    @Serializable
    data class UvData(
        val data: List<Data>
    ) {
        /**
         * Each reading reads the JSON key uvidx into uvIndex.
         */
        @Serializable
        data class Data(
            @SerialName("uvidx")
            val uvIndex: Int
        )
    }
}
