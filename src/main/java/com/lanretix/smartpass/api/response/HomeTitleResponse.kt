/*
 * Defines the JSON shape of a home title payload for kotlinx.serialization. The payload is a list
 * of frames, and each frame has a card stripe color and an optional title area, which holds a
 * title and an optional subtitle. Snake_case JSON keys map to camelCase properties through
 * SerialName.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeTitleResponse(
    val frames: List<FrameResponse>,
) {
    /**
     * No property here has a default value, so decoding a frame fails unless the JSON supplies
     * frame, enable and card.
     */
    @Serializable
    data class FrameResponse(
        val frame: String,
        val enable: Boolean,
        val card: CardResponse,
        @SerialName("title_area")
        val titleArea: TitleAreaResponse?,
    )

    @Serializable
    data class CardResponse(
        @SerialName("stripe_color")
        val stripeColor: ColorResponse,
    )

    @Serializable
    data class TitleAreaResponse(
        val title: TitleResponse,
        @SerialName("sub_title")
        val subTitle: SubTitleResponse?,
    )

    @Serializable
    data class TitleResponse(
        val text: String,
        @SerialName("link_url")
        val linkUrl: String?,
        @SerialName("icon_image_url")
        val iconImageUrl: ImageUrlResponse,
    )

    @Serializable
    data class SubTitleResponse(
        val text: String,
        @SerialName("image_url")
        val imageUrl: ImageUrlResponse?,
    )
}
