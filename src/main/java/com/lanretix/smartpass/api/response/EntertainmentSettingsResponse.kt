/*
 * Models the entertainment settings JSON payload as nested kotlinx.serialization data classes: a
 * list of frames plus an optional campaign id.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With no SerialName, frames keeps its property name as the JSON key.
 */
@Serializable
data class EntertainmentSettingsResponse(
    val frames: List<FrameResponse>,
    @SerialName("music_point_campaign_id") val musicPointCampaignId: Long?,
) {
    /**
     * Each frame needs a card, while its title and shelf id may be null.
     */
    @Serializable
    data class FrameResponse(
        @SerialName("frame") val frame: String,
        @SerialName("card") val card: CardResponse,
        @SerialName("title") val title: TitleResponse?,
        @SerialName("limited_shelf_id") val limitedShelfId: Int?,
    )

    @Serializable
    data class CardResponse(
        @SerialName("stripe_color") val stripeColor: ColorResponse,
    )

    /**
     * A title's link may be null, but its icon image may not.
     */
    @Serializable
    data class TitleResponse(
        @SerialName("text") val text: String,
        @SerialName("link_url") val linkUrl: String?,
        @SerialName("icon_image_url") val iconImageUrl: ImageUrlResponse,
    )
}
