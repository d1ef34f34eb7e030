/*
 * Describes a JSON response holding a status, an optional message and optional WBGT index entries.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The heatstroke property is read from the JSON key "wbgt".
 */
@Serializable
data class HeatstrokeResponse(
    @SerialName("status")
    val status: String,

    @SerialName("wbgt")
    val heatstroke: HeatstrokeData?,

    @SerialName("message")
    val message: String?,
) {
    @Serializable
    data class HeatstrokeData(
        @SerialName("data")
        val data: List<Data>
    ) {
        /**
         * Each entry holds one integer read from "wbgtidx".
         */
        @Serializable
        data class Data(
            @SerialName("wbgtidx")
            val wbgtIndex: Int
        )
    }
}
