/*
 * Holds the title, subtitle, time text and the navigation and seeking flags used by the playback
 * UI.
 */
package com.obbedex.bvott.playback.ui.mobile.core.model

import com.obbedex.bvott.playback.core.media.MediaSource

data class MetaData(
    val title: String = "",
    val subtitle: String = "",
    val time: String = "",
    val hasPrevious: Boolean,
    val hasNext: Boolean,
    val thumbnailSeekingEnabled: Boolean = true,
    val seekable: Boolean = true
) {
    companion object {
        /**
         * Copies title and subtitle from the media source, takes time from the caller (empty by
         * default) and always sets seekable to true.
         */
        fun fromMediaSource(mediaInfo: MediaSource, time: String = "") = MetaData(
            title = mediaInfo.title,
            subtitle = mediaInfo.subtitle,
            time = time,
            hasPrevious = mediaInfo.isLive,
            hasNext = mediaInfo.isDownloaded,
            thumbnailSeekingEnabled = mediaInfo.isVisible,
            seekable = true
        )
    }
}
