package com.normetor.player.playback.cast.player.data

import com.normetor.player.playback.player.common.data.MediaConfig

/**
 * The meta-data for cast
 */
data class CastOptions(
    val title: String, val contentUrl: String, val drmInfo: MediaConfig.DrmInfo.Widevine?,
    val images: List<CastImage>, val backgroundImage: String?,
    val subtitleTrack: String?, val audioTrack: String?,
    val customData: Map<String, Any>
)
