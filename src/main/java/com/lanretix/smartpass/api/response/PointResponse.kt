/*
 * Maps a point exchange JSON payload for kotlinx.serialization: a text, creative banners and a
 * default banner, with snake_case keys renamed by SerialName.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PointResponse(
    @SerialName("point_exchange")
    val pointExchange: PointExchangeResponse
) {

    /**
     * No field has a default value, so decoding fails when any key is absent.
     */
    @Serializable
    data class PointExchangeResponse(
        val text: String,
        @SerialName("creative_banners")
        val creativeBanners: List<CreativeBannerResponse>,
        @SerialName("default_banner")
        val defaultBanner: BannerResponse
    )

    /**
     * Decoding keeps publicStarted and publicEnded as raw strings and does not parse them as
     * dates.
     */
    @Serializable
    data class CreativeBannerResponse(
        val banner: BannerResponse,
        @SerialName("public_started")
        val publicStarted: String,
        @SerialName("public_ended")
        val publicEnded: String
    )

    @Serializable
    data class BannerResponse(
        @SerialName("image_url")
        val imageUrl: ImageUrlResponse,
        val url: String
    )
}
