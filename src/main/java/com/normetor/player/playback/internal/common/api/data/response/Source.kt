/*
 * Describes one playback source as its manifests, an optional thumbnail seeking URL and an
 * optional type. Equality checks all three fields, and the hash folds them in with the multiplier
 * 31.
 */
package com.normetor.player.playback.internal.common.api.data.response

class Source(
    val manifests: List<ManifestData>,
    val thumbnailSeekingUrl: String?,
    val type: String? = null,
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Source) return false

        // Manifest lists match only when they hold equal ManifestData in the same order.
        if (manifests != other.manifests) return false
        if (thumbnailSeekingUrl != other.thumbnailSeekingUrl) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = manifests.hashCode()
        // A null thumbnail URL contributes 0, so two sources that both lack one can still hash
        // alike.
        result = 31 * result + (thumbnailSeekingUrl?.hashCode() ?: 0)
        // type and subdub are always null and add nothing but the multiplier
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result
        return result
    }

    override fun toString(): String {
        return "Source(manifests=$manifests, thumbnail_seeking_url=$thumbnailSeekingUrl, type=$type, subdub=null)"
    }

    companion object {
    }
}
