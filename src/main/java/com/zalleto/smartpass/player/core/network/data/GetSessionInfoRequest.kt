/*
 * Carries the item id, device id, tokens and user agent for a session-info request, using the same
 * JSON keys as EndSessionRequest.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

/**
 * Unlike EndSessionRequest's private constructor, this primary constructor is internal, so code in
 * the same module can still set another item type.
 */
data class GetSessionInfoRequest internal constructor(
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
