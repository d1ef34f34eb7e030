/*
 * Carries the item id, device id, playback token, access token and user agent for ending a
 * playback session, each under a camelCase JSON key.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

/**
 * The primary constructor is private, so code outside this class must use the secondary one and
 * cannot choose the item type.
 */
data class EndSessionRequest private constructor(
    @SerializedName("itemType")
    val itemType: String,

    @SerializedName("itemId")
    val itemId: String,

    @SerializedName("deviceId")
    val deviceId: String,

    @SerializedName("playbackToken")
    val playbackToken: String,

    @SerializedName("accessToken")
    val accessToken: String,

    @SerializedName("userAgent")
    val userAgent: String,
) {
    // The item type is always "videos".
    constructor(
        itemId: String,
        deviceId: String,
        playbackToken: String,
        accessToken: String,
        userAgent: String,
    ) : this("videos", itemId, deviceId, playbackToken, accessToken, userAgent)
}
