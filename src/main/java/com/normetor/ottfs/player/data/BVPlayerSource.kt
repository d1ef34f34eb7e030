/*
 * Describes one item to play. Only url and bvLiveSourceConfig are required; by default there is no
 * DRM, no start position and no caching, and playback begins once ready.
 */
package com.normetor.ottfs.player.data

import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.upstream.cache.Cache

data class BVPlayerSource(
    val url: String,
    val bvDrmData: BVDrmData? = null,
    val startPosition: Long? = null,
    val bvLiveSourceConfig: BVLiveSourceConfig,
    val preCacheEnable: Boolean = false,
    val playWhenReady: Boolean = true,
    val offlineCache: Cache? = null,
    val streamKeys: List<StreamKey>? = null,
)
