/*
 * Holds one width and height pair from a manifest's resolutions list; both are zero when the JSON
 * omits them.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

class ResolutionResponse {
    @SerializedName("height")
    var height: Int = 0
        private set
    @SerializedName("width")
    var width = 0
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResolutionResponse) return false

        if (height != other.height) return false
        if (width != other.width) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, height 1080 and width 1920 give 31 * 1080 + 1920 = 35400.
        var result = height
        result = 31 * result + width
        return result
    }

    override fun toString(): String {
        return "ResolutionResponse(height=$height, width=$width)"
    }
}
