/*
 * Models a related-videos response as titled recommendation groups whose items may carry
 * VideoInfo, plus the error field that TelasaError requires.
 */
package com.lanretix.pass.launcher.http.video

/**
 * Every property defaults to null, so JSON that omits a key still decodes.
 */
@kotlinx.serialization.Serializable
data class VideoRelated(
    @kotlinx.serialization.SerialName("Recommends")
    val recommends: List<Recommend>? = null,
    override val error: TelasaError.Error? = null,
) : TelasaError {

    @kotlinx.serialization.Serializable
    data class Recommend(
        val title: String? = null,
        val items: List<Item>? = null
    )

    @kotlinx.serialization.Serializable
    data class Item(
        val type: String? = null,
        val id: String? = null,
        val data: VideoInfo? = null,
    )
}
