/*
 * Wraps a single image URL; equality, hashing and printing all depend on that string alone.
 */
package com.normetor.player.playback.player.common.data

public class Image(public val url: String) {
    public companion object {

    }

    /**
     * The no-argument form passes an empty url, so every instance built this way equals every
     * other.
     */
    public constructor() : this(
        url = ""
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Image) return false

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "Image(url=$url)"
    }
}
