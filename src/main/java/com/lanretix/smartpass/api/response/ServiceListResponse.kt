/*
 * Describes a service list payload for kotlinx.serialization: sections group items, and bubbles
 * carry styled text for a target id. The snake_case JSON keys map to camelCase properties through
 * SerialName.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceListResponse(
    val sections: List<Section>,
    val bubbles: List<Bubble>
) {
    @Serializable
    data class Section(
        val id: String,
        val title: String,
        val items: List<Item>
    )

    @Serializable
    data class Item(
        val id: String,
        val title: String,
        @SerialName("icon_url")
        val iconUrl: ImageUrlResponse,
        val url: String
    )

    /**
     * The start and end dates stay raw strings, and decoding neither parses nor checks them, so
     * callers must interpret them.
     */
    @Serializable
    data class Bubble(
        @SerialName("target_id")
        val targetId: String,
        val text: String,
        @SerialName("font_color")
        val fontColor: ColorResponse,
        @SerialName("background_color")
        val backgroundColor: ColorResponse,
        @SerialName("start_date")
        val startDate: String,
        @SerialName("end_date")
        val endDate: String
    )
}
