/*
 * Holds a VOD stream's content source id and video id, both required by the constructor, plus an
 * optional API key.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

data class GoogleDaiVodResponse(
    @SerializedName("api_key")
    var apiKey: String? = null,

    @SerializedName("content_source_id")
    var contentSourceId: String,

    @SerializedName("video_id")
    var videoId: String,
)
