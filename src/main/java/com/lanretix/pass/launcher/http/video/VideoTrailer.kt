/*
 * Models a video trailer response for kotlinx.serialization: sources hold manifests with protocol,
 * URL and resolutions, and TelasaError carries an optional error; defaults let missing keys decode
 * to null or empty lists.
 */
package com.lanretix.pass.launcher.http.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoTrailer(
    val sources: List<VideoSource> = emptyList(),
    override val error: TelasaError.Error? = null
) : TelasaError {
    @Serializable
    data class Manifest(
        val protocol: String? = null,
        val url: String? = null,
        val resolutions: List<Resolution> = emptyList(),
        val ssai: String? = null
    )

    @Serializable
    data class Resolution(
        val height: Int? = null,
        val width: Int? = null
    )

    /**
     * thumbnailSeekingUrl is read from the snake_case key thumbnail_seeking_url, while the other
     * fields use their property names as keys.
     */
    @Serializable
    data class VideoSource(
        val type: String? = null,
        val manifests: List<Manifest> = emptyList(),
        @SerialName("thumbnail_seeking_url")
        val thumbnailSeekingUrl: String? = null
    )
}
