/*
 * Models per-platform upsell content decoded with kotlinx.serialization: each platform has up to
 * three placements, each an image and a url. Every field defaults to null, so absent keys decode
 * as null.
 */
package com.lanretix.smartpass.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TelasaUpsell(
    val android: UpcellInfo? = null,
    val ios: UpcellInfo? = null
) {
    /**
     * SerialName maps the snake_case JSON keys onto these camelCase properties.
     */
    @Serializable
    data class UpcellInfo(
        @SerialName("in_list")
        val inList: Path? = null,

        @SerialName("instead_of_play")
        val insteadOfPlay: Path? = null,

        @SerialName("end_of_play")
        val endOfPlay: Path? = null
    ) {
        @Serializable
        data class Path(
            val image: String? = null,
            val url: String? = null
        )
    }
}
