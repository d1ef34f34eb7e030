/*
 * Describes cast content; drmInfo may be null, and every other field is required.
 */
package com.obbedex.bvott.cast.core.model

import com.obbedex.bvott.playback.sdk.model.BVOTTDrmInfo

data class BVOTTCastMetaData(
    val contentId: String,
    val drmInfo: BVOTTDrmInfo?,
    val title: String,
    val castImages: List<BVOTTCastImage>,
    val backgroundImage: String
)
