/*
 * Holds a manifest's ssai block, which may carry a media_tailor part, a google_dai part, both or
 * neither. Each part is nullable and private.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

class SSSAIItemResponse {
    @SerializedName("media_tailor")
    private var mediaTailor: MediaTailorResponse? = null
    @SerializedName("google_dai")
    private var googleDai: GoogleDaiResponse? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SSSAIItemResponse) return false

        if (mediaTailor != other.mediaTailor) return false
        if (googleDai != other.googleDai) return false

        return true
    }

    override fun hashCode(): Int {
        // An absent part adds 0, so an item with neither part hashes to 0.
        var result = mediaTailor?.hashCode() ?: 0
        result = 31 * result + (googleDai?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SSSAIItemResponse(mediaTailor=$mediaTailor, googleDai=$googleDai)"
    }
}
