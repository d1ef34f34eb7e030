/*
 * Bundles the media parameter, session source and media source of a playback, any of which may be
 * null.
 */
package com.obbedex.bvott.playback.coreplayer.unify.core.model

import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionSource

data class PlaybackInfo(
    val param: BVOTTMediaParam?,
    val sessionSource: BVOTTSessionSource?,
    val mediaSource: MediaSource?,
)
