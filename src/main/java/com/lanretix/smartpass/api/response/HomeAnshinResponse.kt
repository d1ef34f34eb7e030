/*
 * Models a JSON response holding a list of items, each with a link, text, an image and a bubble
 * that has its own text and image, decoded with kotlinx.serialization.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeAnshinResponse(
    val items: List<Item>,
) {
    /**
     * No field has a default, so decoding fails if any key is missing, including image_url or
     * bubble.
     */
    @Serializable
    data class Item(
        val id: Int,
        val type: String,
        val url: String,
        val text: String,
        @SerialName("image_url")
        val imageUrl: com.lanretix.smartpass.api.response.ImageUrlResponse,
        val bubble: Bubble
    )

    /**
     * Its image_url key maps to imageUrl, as in Item.
     */
    @Serializable
    data class Bubble(
        val text: String,
        @SerialName("image_url")
        val imageUrl: com.lanretix.smartpass.api.response.ImageUrlResponse
    )
}
