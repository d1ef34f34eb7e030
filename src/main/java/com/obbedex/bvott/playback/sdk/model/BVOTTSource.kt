/*
 * One playable source: its manifests, plus an optional thumbnail-seeking URL, type and subdub
 * string.
 */
package com.obbedex.bvott.playback.sdk.model

data class BVOTTSource(
    val manifests: List<BVOTTManifest>,
    val thumbnailSeekingUrl: String?,
    val type: String?,
    val subdub: String?,
)
