/*
 * Models a JSON payload with kotlinx.serialization, where the top-level "campaign_banner" array
 * decodes into a list of Banner entries.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CampaignBannerResponse(
    @SerialName("campaign_banner")
    val banners: List<Banner>,
) {
    @Serializable
    data class Banner(
        val id: String,
        @SerialName("text") val logText: String,
        val url: String,
        @SerialName("banner_image_url") val imageUrl: String,
        @SerialName("public_started") val publicStarted: String,
        @SerialName("public_ended") val publicEnded: String,
    )
}
