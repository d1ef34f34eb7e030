/*
 * Maps the AI chat settings JSON onto kotlinx.serialization data classes grouped into home, search
 * and ai_chat sections. SerialName binds the snake_case keys to camelCase properties, and only the
 * home and search launch entries are nullable.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three sections are non-null, so decoding fails when any of them is missing or null.
 */
@Serializable
data class AiChatSettingsResponse(
    val home: HomeResponse,
    val search: SearchResponse,
    @SerialName("ai_chat") val aiChat: AiChatResponse
) {
    @Serializable
    data class HomeResponse(
        @SerialName("launch_floating_button") val launchFloatingButton: LaunchFloatingButtonResponse?
    ) {
        /**
         * Unlike the search launch button, this carries only an image reference and no text.
         */
        @Serializable
        data class LaunchFloatingButtonResponse(
            @SerialName("image_url") val imageUrl: ImageUrlResponse
        )
    }

    @Serializable
    data class SearchResponse(
        @SerialName("launch_button") val launchButton: LaunchButtonResponse?
    )

    /**
     * Declared at the outer level, but in this file only SearchResponse refers to it.
     */
    @Serializable
    data class LaunchButtonResponse(val text: String)

    @Serializable
    data class AiChatResponse(
        @SerialName("footer_guide") val footerGuide: FooterGuideResponse,
        @SerialName("privacy_policy") val privacyPolicy: PrivacyPolicyResponse
    )

    @Serializable
    data class FooterGuideResponse(val text: String)

    @Serializable
    data class PrivacyPolicyResponse(
        @SerialName("image_url") val imageUrl: ImageUrlResponse
    )
}
