/*
 * Models a JSON promotions response for kotlinx.serialization: a promotions array whose entries
 * each carry a coupon id, link, two nested images and start and end strings.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LawsonPromotionResponse(
    val promotions: List<Promotions>
) {
    /**
     * Every field lacks a default, so decoding fails if any key is absent.
     */
    @Serializable
    data class Promotions(
            @SerialName("coupon_id")
            val couponId: String,
            @SerialName("link_url")
            val linkUrl: String,
            @SerialName("left_image")
            val leftImage: ImageUrl,
            @SerialName("right_image")
            val rightImage: ImageUrl,
            @SerialName("public_started")
            val publicStarted: String,
            @SerialName("public_ended")
            val publicEnded: String
    )

    /**
     * Adds a nesting level, so each image is read from an "image_url" key.
     */
    @Serializable
    data class ImageUrl(
            @SerialName("image_url")
            val imageUrl: ImageUrlResponse
    )
}
