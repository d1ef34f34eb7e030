/*
 * Decodes per-platform upsell settings, each giving an optional image and URL for three
 * placements.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TelasaUpsellResponse(
    val android: UpcellInfo? = null, val ios: UpcellInfo? = null
) {
    @Serializable
    data class UpcellInfo(
        @SerialName("in_list") val inList: Path? = null,
        @SerialName("instead_of_play") val insteadOfPlay: Path? = null,
        @SerialName("end_of_play") val endOfPlay: Path? = null
    ) {
        @Serializable
        data class Path(
            val image: String? = null, val url: String? = null
        )
    }
}
