/*
 * Describes an offline media source by content id, manifest URL and DRM level; the Builder takes
 * these three up front and may add a thumbnail seeking URL before build.
 */
package com.obbedex.bvott.playback.sdk.model

import com.obbedex.bvott.playback.core.media.DrmLevel

/**
 * contentId, not manifestUrl, is the value passed to the BVOTTSourceParam constructor.
 */
public data class BVOTTOfflineSourceParam(
    val contentId: String,
    val manifestUrl: String,
    val drmLevel: DrmLevel,
    val thumbnailSeekingUrl: String? = null,
) : BVOTTSourceParam(contentId) {
    public class Builder(
        val contentId: String,
        val manifestUrl: String,
        val drmLevel: DrmLevel,
    ) {
        var thumbnailSeekingUrl: String? = null

        public fun thumbnailSeekingUrl(thumbnailSeekingUrl: String): Builder = apply {
            this.thumbnailSeekingUrl = thumbnailSeekingUrl
        }

        public fun build(): BVOTTOfflineSourceParam = BVOTTOfflineSourceParam(
            contentId = contentId,
            manifestUrl = manifestUrl,
            drmLevel = drmLevel,
            thumbnailSeekingUrl = thumbnailSeekingUrl,
        )
    }
}
