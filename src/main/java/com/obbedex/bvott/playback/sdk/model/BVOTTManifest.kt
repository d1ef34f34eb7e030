package com.obbedex.bvott.playback.sdk.model

/**
 * All supported resolution streams
 */
public data class BVOTTManifest(
    val protocol: String,
    val resolutions: List<BVOTTResolution>,
    val url: String,
)
