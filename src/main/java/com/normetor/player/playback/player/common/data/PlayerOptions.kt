/*
 * Holds one option flag, off by default, and compares instances by that flag.
 */
package com.normetor.player.playback.player.common.data

public class PlayerOptions(
    public val isThumbnailSeekingEnabled: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerOptions) return false

        if (isThumbnailSeekingEnabled != other.isThumbnailSeekingEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts at 1 or 0 and is then multiplied by 31, so the only possible hashes are 31 and 0.
        var result = if (isThumbnailSeekingEnabled) 1 else 0
        // isPreCacheEnable is always false
        result = 31 * result
        return result
    }

    /**
     * isPreCacheEnable is printed as a fixed false; no property backs it.
     */
    override fun toString(): String {
        return "PlayerOptions(isThumbnailSeekingEnabled=$isThumbnailSeekingEnabled, isPreCacheEnable=false)"
    }
}
