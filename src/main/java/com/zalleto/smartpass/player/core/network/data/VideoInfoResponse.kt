/*
 * Response model for video information, which Gson maps from snake_case JSON keys onto mutable
 * camelCase properties.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

data class VideoInfoResponse(
    @SerializedName("id")
    var id: String,
    @SerializedName("meta_id")
    var metaId: String,
    @SerializedName("image_url")
    var imageUrl: String?,
    @SerializedName("major_title")
    var majorTitle: String,
    @SerializedName("minor_title")
    var minorTitle: String
)
