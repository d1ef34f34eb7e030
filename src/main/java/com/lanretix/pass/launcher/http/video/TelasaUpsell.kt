/*
 * Describes per-platform upsell content as a serializable tree: platform, then placement, then an
 * image and url pair.
 */
package com.lanretix.pass.launcher.http.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TelasaUpsell(
    val android: UpcellInfo? = null,
    val ios: UpcellInfo? = null,
) {

    /**
     * SerialName maps snake_case keys to these properties; every property defaults to null, so
     * absent keys still decode.
     */
    @Serializable
    data class UpcellInfo(
        @SerialName("in_list")
        val inList: Path? = null,
        @SerialName("instead_of_play")
        val insteadOfPlay: Path? = null,
        @SerialName("end_of_play")
        val endOfPlay: Path? = null,
    ) {

        @Serializable
        data class Path(
            val image: String? = null,
            val url: String? = null,
        )
    }
}
