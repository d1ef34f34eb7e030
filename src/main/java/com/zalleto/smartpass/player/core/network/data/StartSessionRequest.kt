/*
 * Carries the body sent to start a session. itemType defaults to the VOD constant, and licenseId
 * is the only field that may be null.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

data class StartSessionRequest (


    @SerializedName("itemType") val itemType: String = SessionItemType.VOD,
    @SerializedName("itemId") val itemId: String,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("licenseId") val licenseId: String?,
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("userAgent") val userAgent: String,
)
