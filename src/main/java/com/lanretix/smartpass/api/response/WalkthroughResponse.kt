/*
 * Models a walkthrough JSON payload decoded with kotlinx.serialization: optional new-install and
 * version-up sections, each holding a list of pages, with SerialName mapping snake_case keys to
 * camelCase properties.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both sections are nullable but have no defaults, so under default Json settings each key must
 * still be present, though it may be null.
 */
@Serializable
data class WalkthroughResponse(
    @SerialName("new_install") val newInstall: NewInstall?,
    @SerialName("version_up") val versionUp: VersionUp?
) {
    @Serializable
    data class ImageUrl(
        val light: String,
        val dark: String
    )

    @Serializable
    data class Page(
        val title: String,
        val description: String,
        @SerialName("image_url") val imageUrl: ImageUrl,
        @SerialName("image_type") val imageType: String
    )

    @Serializable
    data class NewInstall(
        val pages: List<Page>
    )

    /**
     * minVersion stays a raw string; nothing here parses or compares it.
     */
    @Serializable
    data class VersionUp(
        @SerialName("min_version") val minVersion: String,
        val pages: List<Page>
    )
}
