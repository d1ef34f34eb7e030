/*
 * Decodes a light and dark image URL pair from JSON, and toImageUrl copies both strings into the
 * core ImageUrl model.
 */
package com.lanretix.smartpass.api.response

import com.lanretix.smartpass.core.model.ImageUrl
import kotlinx.serialization.Serializable

@Serializable
data class ImageUrlResponse(
    val light: String,
    val dark: String,
) {
    fun toImageUrl() = ImageUrl(
        light = light,
        dark = dark,
    )
}
