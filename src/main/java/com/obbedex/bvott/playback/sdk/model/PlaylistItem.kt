/*
 * Holds one playlist entry and turns it into the media forms the player uses, choosing the
 * conversion by the concrete type of sourceParam. An ID source and a manifest source each map to a
 * BVOTTMediaParam and to a SimpleMediaSource. Any other source type makes both converters return
 * null.
 */
package com.obbedex.bvott.playback.sdk.model

import com.obbedex.bvott.playback.core.media.SimpleMediaSource
import java.io.Serializable

data class PlaylistItem(
    val sourceParam: BVOTTSourceParam,
    val videoTitle: String,
    val imageUrl: String,
    val duration: Long,
    val contentType: BVOTTContentType,
    val position: Long? = null,
    val autoPlay: Boolean? = null,
) : Serializable {
    /**
     * ID sources pass id and licenseId, while manifest sources pass id as manifestUrl along with
     * thumbnailSeekingUrl; position goes to startPosInSec unchanged.
     */
    fun toBVOTTMediaParam() =
        when (sourceParam) {
            is BVOTTIDSourceParam -> {
                BVOTTMediaParam.newIDParam(
                    contentType = contentType,
                    contentId = sourceParam.id,
                    licenseId = sourceParam.licenseId,
                    title = videoTitle,
                    startPosInSec = position,
                    autoPlay = autoPlay,
                )
            }

            is BVOTTManifestSourceParam -> {
                BVOTTMediaParam.newManifestParam(
                    contentType = contentType,
                    manifestUrl = sourceParam.id,
                    thumbnailSeekingUrl = sourceParam.thumbnailSeekingUrl,
                    title = videoTitle,
                    startPosInSec = position,
                    autoPlay = autoPlay,
                )
            }

            else -> null
        }

    /**
     * Both known source types build the same SimpleMediaSource from id and videoTitle, with no
     * subtitle.
     */
    fun toSimpleMediaSource() =
        when (sourceParam) {
            is BVOTTIDSourceParam -> {
                SimpleMediaSource(
                    id = sourceParam.id,
                    title = videoTitle,
                    subtitle = null,
                )
            }

            is BVOTTManifestSourceParam -> {
                SimpleMediaSource(
                    id = sourceParam.id,
                    title = videoTitle,
                    subtitle = null,
                )
            }

            else -> null
        }
}
