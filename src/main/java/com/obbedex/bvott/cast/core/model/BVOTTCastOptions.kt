/*
 * Describes one item to cast: a title, a source, a content type, and optional DRM, artwork, track
 * choices and two kinds of custom data. The nested Builder takes the three required values in its
 * constructor. It collects the rest through chained setters, each of which returns the same
 * builder, and build() hands them all to the data class.
 */
package com.obbedex.bvott.cast.core.model

import com.obbedex.bvott.playback.sdk.model.BVOTTContentType
import com.obbedex.bvott.playback.sdk.model.BVOTTDrmInfo

data class BVOTTCastOptions(
    val title: String,
    val source: BVOTTCastSource,
    val contentType: BVOTTContentType,
    val drmInfo: BVOTTDrmInfo? = null,
    val images: List<BVOTTCastImage>,
    val backgroundImage: String? = null,
    val subtitleTrack: String? = null,
    val audioTrack: String? = null,
    val bvottCustomData: BVOTTCastCustomData? = null,
    val customData: Map<String, Any>? = null,
) {
    class Builder(
        val title: String,
        val source: BVOTTCastSource,
        val contentType: BVOTTContentType) {
        private var drmInfo: BVOTTDrmInfo? = null
        /**
         * Starts as an empty list rather than null, so a built option always has a non-null image
         * list even when images() is never called.
         */
        private var images: List<BVOTTCastImage> = emptyList()
        private var backgroundImage: String? = null
        private var subtitleTrack: String? = null
        private var audioTrack: String? = null
        private var bvottCustomData: BVOTTCastCustomData? = null
        private var customData: Map<String, Any>? = null

        fun drmInfo(drmInfo: BVOTTDrmInfo) = apply { this.drmInfo = drmInfo }
        fun images(images: List<BVOTTCastImage>) = apply { this.images = images }
        fun backgroundImage(backgroundImage: String) = apply { this.backgroundImage = backgroundImage }
        fun subtitleTrack(subtitleTrack: String) = apply { this.subtitleTrack = subtitleTrack }
        fun audioTrack(audioTrack: String) = apply { this.audioTrack = audioTrack }
        fun bvottCustomData(bvottCustomData: BVOTTCastCustomData) = apply { this.bvottCustomData = bvottCustomData }
        fun customData(customData: Map<String, Any>) = apply { this.customData = customData }

        /**
         * Arguments are passed by position. backgroundImage, subtitleTrack and audioTrack share a
         * type, so swapping any two of them would still compile.
         */
        fun build() = BVOTTCastOptions(title, source, contentType, drmInfo, images, backgroundImage, subtitleTrack, audioTrack, bvottCustomData, customData)
    }
}
