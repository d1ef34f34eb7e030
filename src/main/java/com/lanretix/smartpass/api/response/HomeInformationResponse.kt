/*
 * Decodes a JSON payload with kotlinx.serialization: an enable flag plus an optional list of
 * entries, each with text, a numeric type, string dates and optional images.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeInformationResponse(
    val enable: Boolean,
    val informations: List<Information>?,
) {

    @Serializable
    data class Information(
        val text: String,
        val type: Int,
        @SerialName("image_url")
        val imageUrl: ImageUrl?,
        @SerialName("start_date")
        val startDate: String,
        @SerialName("end_date")
        val endDate: String?,
    )

    /**
     * Both theme variants are required whenever an image object is present.
     */
    @Serializable
    data class ImageUrl(
        val light: String,
        val dark: String,
    )
}
