// Stand-in for Google Cast (play-services-cast, not served): the media description sent to a receiver.
package com.google.android.gms.cast

import org.json.JSONObject

class MediaInfo private constructor(
    val contentId: String?,
    val contentUrl: String?,
    val streamType: Int,
    val contentType: String?,
    val metadata: MediaMetadata?,
    val customData: JSONObject?,
    val streamDuration: Long,
) {
    class Builder(private val contentId: String) {
        private var streamType = STREAM_TYPE_NONE
        private var contentType: String? = null
        private var contentUrl: String? = null
        private var metadata: MediaMetadata? = null
        private var customData: JSONObject? = null
        private var streamDuration = -1L

        fun setStreamType(streamType: Int) = apply { this.streamType = streamType }
        fun setContentType(contentType: String?) = apply { this.contentType = contentType }
        fun setContentUrl(contentUrl: String?) = apply { this.contentUrl = contentUrl }
        fun setMetadata(metadata: MediaMetadata?) = apply { this.metadata = metadata }
        fun setCustomData(customData: JSONObject?) = apply { this.customData = customData }
        fun setStreamDuration(duration: Long) = apply { this.streamDuration = duration }
        fun build() = MediaInfo(contentId, contentUrl, streamType, contentType, metadata, customData, streamDuration)
    }

    companion object {
        const val STREAM_TYPE_NONE = 0
        const val STREAM_TYPE_BUFFERED = 1
        const val STREAM_TYPE_LIVE = 2
    }
}
