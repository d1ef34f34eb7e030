/*
 * Groups one cast item's data: content id, optional Widevine DRM info, title, images and
 * background image URL.
 */
package com.normetor.player.playback.cast.player.data

import com.normetor.player.playback.player.common.data.MediaConfig

/**
 * The media-meta-data for cast
 */
data class CastMetaData(
    val contentId: String, val drmInfo: MediaConfig.DrmInfo.Widevine?, val title: String,
    val castImages: List<CastImage>, val backgroundImage: String
) {
    companion object {
    }
}
