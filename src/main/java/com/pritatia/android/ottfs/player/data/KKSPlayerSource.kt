/*
 * Describes one item to play: its URL, optional DRM data, start position, live settings, caching
 * and stream keys.
 */
package com.pritatia.android.ottfs.player.data

import com.google.android.exoplayer.offline.StreamKey
import com.google.android.exoplayer.upstream.cache.Cache

/**
 * Only url and kksLiveSourceConfig must be given; all other fields have defaults.
 */
data class KKSPlayerSource(
        val url: String,
        val kksDrmData: KKSDrmData? = null,
        val startPosition: Long? = null,
        val kksLiveSourceConfig: KKSLiveSourceConfig,
        val preCacheEnable: Boolean = false,
        val playWhenReady: Boolean = true,
        val offlineCache: Cache? = null,
        val streamKeys: List<StreamKey>? = null
) {
}
