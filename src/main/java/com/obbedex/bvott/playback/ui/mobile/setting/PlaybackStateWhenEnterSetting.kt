/*
 * Holds a single isPlaying flag with hand-written value equality. Instances with the same flag are
 * equal, and hashCode is 1 for true and 0 for false.
 */
package com.obbedex.bvott.playback.ui.mobile.setting

class PlaybackStateWhenEnterSetting(
    val isPlaying: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaybackStateWhenEnterSetting) return false

        if (isPlaying != other.isPlaying) return false

        return true
    }

    override fun hashCode(): Int {
        return if (isPlaying) 1 else 0
    }

    override fun toString(): String {
        return "PlaybackStateWhenEnterSetting(isPlaying=$isPlaying)"
    }
}
