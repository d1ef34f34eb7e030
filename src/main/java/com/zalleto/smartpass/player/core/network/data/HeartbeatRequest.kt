/*
 * Carries the same identifying fields as GetSessionInfoRequest, plus a license id sent under the
 * "licenseId" key.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

/**
 * licenseId is the only nullable field, so callers without a license id may pass null; the
 * internal primary constructor lets code in the same module pick another item type.
 */
data class HeartbeatRequest internal constructor(
    @SerializedName("itemType")
    val itemType: String,

    @SerializedName("itemId")
    val itemId: String,

    @SerializedName("deviceId")
    val deviceId: String,

    @SerializedName("playbackToken")
    val playbackToken: String,

    @SerializedName("licenseId")
    val licenseId: String?,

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
        licenseId: String?,
        accessToken: String,
        userAgent: String,
    ) : this("videos", itemId, deviceId, playbackToken, licenseId, accessToken, userAgent)
}
