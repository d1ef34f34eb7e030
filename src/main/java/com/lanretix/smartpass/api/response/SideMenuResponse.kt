/*
 * Models a side menu payload for kotlinx.serialization: banners plus titled sections of linked
 * items, with snake_case JSON keys mapped to camelCase properties through @SerialName.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SideMenuResponse(
    val banners: List<Banner>,
    val sections: List<Section>
) {
    /**
     * Both fields are non-null lists without defaults, so a payload missing either key fails to
     * decode.
     */
    @Serializable
    data class Banner(
        val text: String,
        @SerialName("image_url")
        val imageUrl: ImageUrlResponse,
        val url: String,
        @SerialName("target_member_statuses")
        val targetMemberStatuses: List<Int>
    )

    /**
     * targetLoginStatus stays a raw String, so any value decodes without validation.
     */
    @Serializable
    data class Section(
        val title: String,
        @SerialName("target_login_status")
        val targetLoginStatus: String,
        val items: List<Item>
    )

    @Serializable
    data class Item(
        val text: String,
        @SerialName("icon_url")
        val iconUrl: ImageUrlResponse,
        val url: String
    )
}
