/*
 * Describes a playable source as Gson reads it: a required list of manifests plus optional
 * thumbnail seeking URL, type and subdub strings. Outside code can read all of them but set none.
 * Equality and hashing cover all four fields.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

 class SourceResponse {
    /**
     * This field is lateinit, so a reply without manifests leaves it unset. Reading it, or calling
     * equals, hashCode or toString, then throws.
     */
    @SerializedName("manifests")
    lateinit var manifests: List<ManifestResponse>
        private set
    @SerializedName("thumbnail_seeking_url")
    var thumbnailSeekingUrl: String? = null
        private set

    @SerializedName("type")
    var type: String? = null
        private set

    @SerializedName("subdub")
    var subdub: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceResponse) return false

        if (manifests != other.manifests) return false
        if (thumbnailSeekingUrl != other.thumbnailSeekingUrl) return false
        if (type != other.type) return false
        if (subdub != other.subdub) return false

        return true
    }

    override fun hashCode(): Int {
        var result = manifests.hashCode()
        // A null optional field adds 0 at its step, but the running value is still multiplied by
        // 31.
        result = 31 * result + (thumbnailSeekingUrl?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (subdub?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SourceResponse(manifests=$manifests, thumbnailSeekingUrl=$thumbnailSeekingUrl, type=$type, subdub=$subdub)"
    }

}
