/*
 * Holds four boolean permission flags read from JSON through Gson field names, each false unless
 * set. Two instances are equal when all four flags match, and the hash combines the flags in the
 * same order.
 */
package com.normetor.player.playback.internal.common.api.data

import com.google.gson.annotations.SerializedName

class Capability(
    @SerializedName("allow_playback")
    val allowPlayback: Boolean = false,
    @SerializedName("buy_pse")
    val buyPse: Boolean = false,
    @SerializedName("buy_ull")
    val buyUll: Boolean = false,
    @SerializedName("allow_external_ull")
    val allowExternalUll: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Capability) return false

        if (allowPlayback != other.allowPlayback) return false
        if (buyPse != other.buyPse) return false
        if (buyUll != other.buyUll) return false
        return allowExternalUll == other.allowExternalUll
    }

    override fun hashCode(): Int {
        // Each flag adds 1 or 0 after multiplying by 31, so only allowPlayback set gives 1, 31,
        // 961, 29791, while all four set gives 30784.
        var result = if (allowPlayback) 1 else 0
        result = 31 * result + (if (buyPse) 1 else 0)
        result = 31 * result + (if (buyUll) 1 else 0)
        result = 31 * result + (if (allowExternalUll) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Capability(allowPlayback=$allowPlayback, buyPse=$buyPse, buyUll=$buyUll, allowExternalUll=$allowExternalUll)"
    }
}
