/*
 * Declares the kotlinx.serialization model of a deal title payload, mapping its snake_case JSON
 * keys to nullable Kotlin properties, with nested image and version-up objects.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PontaPassPremiumDealTitleResponse(
    val enable: Boolean?,
    @SerialName("title_name")
    val titleName: String?,
    @SerialName("link_url")
    val linkUrl: String?,
    @SerialName("sub_title_type")
    val subTitleType: Int?,
    @SerialName("sub_title_name")
    val subTitleName: String?,
    @SerialName("sub_title_image")
    val subTitleImage: ImageUrl?,
    @SerialName("min_version")
    val minVersion: String?,
    @SerialName("version_up")
    val versionUp: VersionUp?
) {
    /**
     * Both variants are non-null with no defaults, so decoding fails if either key is missing.
     */
    @Serializable
    data class ImageUrl(
        val light: String,
        val dark: String
    )

    @Serializable
    data class VersionUp(
        @SerialName("image_url")
        val imageUrl: ImageUrl?,
        @SerialName("link_url")
        val linkUrl: String?
    )

    /**
     * subTitleType is decoded as a plain Int, so it must be matched against value here (1 is Text,
     * 2 is Image).
     */
    enum class SubTitleType(val value: Int) {
        Text(1),
        Image(2);

        companion object
    }
}
