/*
 * Holds one manifest entry from a response: protocol, URL and a list of Resolution objects.
 * Equality and hashing cover all three, and list comparison relies on Resolution matching by
 * height.
 */
package com.normetor.player.playback.internal.common.api.data.response

class ManifestData(
    val protocol: String,
    val url: String,
    val resolutions: ArrayList<Resolution>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ManifestData) return false

        if (protocol != other.protocol) return false
        if (url != other.url) return false
        // Compares the lists element by element in order, so the same heights in a different order
        // are not equal.
        return resolutions == other.resolutions
    }

    override fun hashCode(): Int {
        var result = protocol.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + resolutions.hashCode()
        return result
    }

    override fun toString(): String {
      return "ManifestData(protocol=$protocol, url=$url, resolutions=$resolutions)"
    }
}
