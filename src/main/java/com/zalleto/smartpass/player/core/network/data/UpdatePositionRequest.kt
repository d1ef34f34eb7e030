/*
 * Describes the position update body: item type and id, device id, playback position, playback
 * token, access token and user agent. Every setter is private and the class has no constructor
 * that takes values, so the fields get values only through reflection, as Gson does when reading
 * JSON.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

 class UpdatePositionRequest {
    @SerializedName("itemType")
    lateinit var itemType: String
        private set
    @SerializedName("itemId")
    lateinit var itemId: String
        private set
    @SerializedName("deviceId")
    lateinit var deviceId: String
        private set
    @SerializedName("playbackPosition")
    var playbackPosition: Long = 0
        private set
    @SerializedName("playback_token")
    lateinit var playbackToken: String
        private set
    @SerializedName("accessToken")
    lateinit var accessToken: String
        private set
    @SerializedName("userAgent")
    lateinit var userAgent: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdatePositionRequest) return false

        if (itemType != other.itemType) return false
        if (itemId != other.itemId) return false
        if (deviceId != other.deviceId) return false
        if (playbackPosition != other.playbackPosition) return false
        if (playbackToken != other.playbackToken) return false
        if (accessToken != other.accessToken) return false
        if (userAgent != other.userAgent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemType.hashCode()
        result = 31 * result + itemId.hashCode()
        result = 31 * result + deviceId.hashCode()
        // Long.hashCode folds the high and low 32 bits together, so positions beyond Int range
        // still change the hash.
        result = 31 * result + playbackPosition.hashCode()
        result = 31 * result + playbackToken.hashCode()
        result = 31 * result + accessToken.hashCode()
        result = 31 * result + userAgent.hashCode()
        return result
    }

    override fun toString(): String {
        return "UpdatePositionRequest(itemType=$itemType, itemId=$itemId, deviceId=$deviceId, playbackPosition=$playbackPosition, playbackToken=$playbackToken, accessToken=$accessToken, userAgent=$userAgent)"
    }
}
