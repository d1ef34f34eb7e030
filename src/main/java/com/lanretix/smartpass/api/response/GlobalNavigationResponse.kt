/*
 * Models the global navigation JSON payload, decoded by kotlinx.serialization into navigation
 * items and bubbles, with snake_case keys mapped through SerialName.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GlobalNavigationResponse(
    val items: List<Item>,
    val bubbles: List<Bubble>,
) {
    @Serializable
    data class Item(
        val id: String,
        val text: String,
        @SerialName("icon_url")
        val iconUrl: ImageUrlResponse,
        val url: String,
    )

    /**
     * Dates stay unparsed strings; with no defaults or nullable fields, any missing key makes
     * decoding fail.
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
        val endDate: String,
    )
}
