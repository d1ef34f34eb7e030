/*
 * Snapshot of playback position, duration and the current media source.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaSource

class PlaybackStateInfo(
    val positionMs: Long,
    val durationMs: Long,
    val mediaSource: MediaSource?,
) {
    /**
     * Two instances are equal only when position, duration and media source all match; the media
     * sources are compared with their own equals, so two null sources count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaybackStateInfo) return false

        if (positionMs != other.positionMs) return false
        if (durationMs != other.durationMs) return false
        if (mediaSource != other.mediaSource) return false

        return true
    }

    override fun hashCode(): Int {
        var result = positionMs.hashCode()
        result = 31 * result + durationMs.hashCode()
        // A null source adds 0, so equal instances always get equal hashes.
        result = 31 * result + (mediaSource?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlaybackStateInfo(positionMs=$positionMs, durationMs=$durationMs, mediaSource=$mediaSource)"
    }
}
