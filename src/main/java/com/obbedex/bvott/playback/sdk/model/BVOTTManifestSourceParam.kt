package com.obbedex.bvott.playback.sdk.model

import com.obbedex.bvott.playback.core.media.ABSProtocol

/**
 * Define the media source parameters of Manifest
 * @param streamingUrl The streaming URL of the media source
 * @param thumbnailSeekingUrl The thumbnail seeking URL of the media source
 */
public data class BVOTTManifestSourceParam(
    val protocol: ABSProtocol = ABSProtocol.DASH,
    val streamingUrl: String,
    val thumbnailSeekingUrl: String? = null,
) : BVOTTSourceParam(streamingUrl) {
    public class Builder(
        private val streamingUrl: String,
    ) {
        private var thumbnailSeekingUrl: String? = null
        /**
         * This default matches the constructor default, so omitting protocol gives DASH either
         * way.
         */
        private var protocol: ABSProtocol = ABSProtocol.DASH

        /**
         * Calls chain on the same Builder, and the last value set wins.
         */
        public fun thumbnailSeekingUrl(thumbnailSeekingUrl: String): Builder = apply {
            this.thumbnailSeekingUrl = thumbnailSeekingUrl
        }

        public fun protocol(protocol: ABSProtocol): Builder = apply {
            this.protocol = protocol
        }

        /**
         * streamingUrl goes to BVOTTSourceParam, where the ID and offline params pass contentId.
         */
        public fun build(): BVOTTManifestSourceParam = BVOTTManifestSourceParam(
            protocol = protocol,
            streamingUrl = streamingUrl,
            thumbnailSeekingUrl = thumbnailSeekingUrl,
        )
    }
}
