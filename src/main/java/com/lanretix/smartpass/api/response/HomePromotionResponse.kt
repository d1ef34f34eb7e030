/*
 * Models the home-promotion JSON for kotlinx.serialization: an enable flag plus campaigns, each
 * with snake_case keys mapped to camelCase fields and a light and dark image URL pair.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomePromotionResponse(
    val enable: Boolean,
    val campaigns: List<Campaign>?,
) {
    @Serializable
    data class Campaign(
        val id: String,
        @SerialName("image_type") val imageType: String,
        @SerialName("start_date") val startDate: String,
        @SerialName("end_date") val endDate: String,
        val url: String,
        @SerialName("image_url") val imageUrl: ImageUrl,
    )

    @Serializable
    data class ImageUrl(
        val light: String,
        val dark: String,
    )
}
