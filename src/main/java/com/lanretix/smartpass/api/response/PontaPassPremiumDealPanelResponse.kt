/*
 * Models a JSON deal panel response for decoding with kotlinx.serialization; SerialName maps
 * snake_case keys to camelCase properties, and each item can carry a light and dark image URL
 * pair.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PontaPassPremiumDealPanelResponse(
    val items: List<Item>?
) {

    /**
     * All fields are nullable but have no defaults, so explicit nulls decode, while missing keys
     * depend on the Json configuration; the start and end times stay unparsed strings.
     */
    @Serializable
    data class Item(
        val id: Int?,
        @SerialName("item_id")
        val itemId: String?,
        @SerialName("item_enable")
        val itemEnable: Boolean?,
        @SerialName("display_name")
        val displayName: String?,
        @SerialName("image_url")
        val imageUrl: ImageUrl?,
        @SerialName("public_started")
        val publicStarted: String?,
        @SerialName("public_ended")
        val publicEnded: String?,
        @SerialName("link_url")
        val linkUrl: String?,
    )

    /**
     * Unlike Item, both fields are non-null, so an image_url object with light or dark missing or
     * null fails decoding.
     */
    @Serializable
    data class ImageUrl(
        val light: String,
        val dark: String,
    )

}
