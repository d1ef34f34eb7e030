/*
 * Request body for video information, serialized by Gson with four non-null string fields under
 * JSON keys matching their property names.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

data class VideoInfoRequest(
    @SerializedName("videoId")
    val videoId: String,
    @SerializedName("accessToken")
    val accessToken: String,
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("userAgent")
    val userAgent: String
)
