/*
 * Decodes a settings reply whose optional version block holds a minimum version string and
 * version-up details with link and image URLs.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PontaPassPremiumDealFrameSettingResponse(
    val version: VersionResponse?
) {
    @Serializable
    data class VersionResponse(
        @SerialName("min_version")
        val minVersion: String,
        @SerialName("version_up")
        val versionUp: VersionUpResponse
    )

    @Serializable
    data class VersionUpResponse(
        @SerialName("link_url")
        val linkUrl: String,
        @SerialName("image_url")
        val imageUrl: ImageUrlResponse,
    )
}
