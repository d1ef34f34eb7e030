/*
 * Holds a single video height. Equality and hashing depend only on that height, so lists of
 * resolutions compare by value.
 */
package com.normetor.player.playback.internal.common.api.data.response

class Resolution(
    val height: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Resolution) return false

        return height == other.height
    }

    override fun hashCode(): Int {
        return height.hashCode()
    }

    override fun toString(): String {
      return "Resolution(height=$height)"
    }
}
