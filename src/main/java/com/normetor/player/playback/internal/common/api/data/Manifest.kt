/*
 * Holds a stream manifest's protocol, URL and resolution heights as plain integers. Equality and
 * hashing use all three fields, so copies with the same values count as equal.
 */
package com.normetor.player.playback.internal.common.api.data

class Manifest(
    val protocol: String,
    val url: String,
    val resolutions: List<Int>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Manifest) return false

        if (protocol != other.protocol) return false
        if (resolutions != other.resolutions) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = protocol.hashCode()
        result = 31 * result + resolutions.hashCode()
        result = 31 * result + url.hashCode()

        return result
    }

    override fun toString(): String {
        return "Manifest(protocol=$protocol, resolutions=$resolutions, url=$url)"
    }

    companion object {
        /**
         * Equality is by value, so any manifest with the same empty fields equals this shared
         * instance.
         */
        val UNKNOWN = Manifest("", "", emptyList())
    }
}
