/*
 * Describes the JSON shape of an ad list response for kotlinx.serialization: a list of items, each
 * pairing an optional native creative with required impression and click tracking.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NextRyuuzinResponse(
    val list: List<AdItem>
) {
    /**
     * Native may be absent and then decodes as null, but tracking has no default, so an item
     * without it fails decoding.
     */
    @Serializable
    data class AdItem(
        val native: Native? = null,
        val tracking: Tracking
    ) {
        @Serializable
        data class Native(
            val id: String,
            @SerialName("origin_id") val originId: String,
            val title: String,
            @SerialName("main_image_link") val mainImageLink: String? = null,
            val description: String? = null,
            val alt: String? = null,
            val param1: String? = null, // @SerialName未指定だとparam1で会得される
            val param2: String? = null,
            val param3: String? = null
        )

        /**
         * Unlike most Native fields, both tracking values are required non-null strings.
         */
        @Serializable
        data class Tracking(
            val imp: TrackingEvent,
            val click: ClickEvent
        ) {
            @Serializable
            data class TrackingEvent(
                val url: String,
            )

            @Serializable
            data class ClickEvent(
                val rd: String
            )
        }
    }
}
