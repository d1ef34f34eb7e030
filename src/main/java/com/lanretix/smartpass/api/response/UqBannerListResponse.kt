/*
 * Deserializes a JSON response into a list of banners, each built from its url, image_url and name
 * fields.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UqBannerListResponse(
    val banners: List<Banner>,
) {
    @Serializable
    data class Banner(
        @SerialName("url")
        val url: String,
        @SerialName("image_url")
        val imageUrl: String,
        @SerialName("name")
        val name: String,
    )
}
