/*
 * Holds one banner decoded by kotlinx.serialization, where the JSON's "rotation_banner" object
 * fills the nested ReproBanner and the snake_case keys map onto camelCase properties.
 */
package com.lanretix.smartpass.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReproRemoteConfigBannerData(
    @SerialName("rotation_banner")
    val reproBanner: ReproBanner
) {
    /**
     * No property has a default or is nullable, so decoding fails when any rb_ key is missing.
     */
    @Serializable
    data class ReproBanner(
        @SerialName("rb_id")
        val rbId: Int,
        @SerialName("rb_image_url")
        val rbImageUrl: String,
        @SerialName("rb_url")
        val rbUrl: String,
        @SerialName("rb_alt")
        val rbAlt: String,
        @SerialName("rb_description")
        val rbDescription: String,
        @SerialName("rb_priority")
        val rbPriority: Int
    )
}
