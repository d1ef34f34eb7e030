/*
 * Holds live-latency tuning as three live offsets and a playback speed range. Each field starts at
 * ExoPlayer's unset marker until it is assigned, so untouched instances equal each other. The
 * fields are mutable and compared by value, and Playback folds this object into its own equals and
 * hashCode.
 */
package com.normetor.player.playback.internal.common.data

import com.google.android.exoplayer2.C

class UltraLowLiveConfig {
    var targetLiveOffset:Long=C.TIME_UNSET
    var maxLiveOffset:Long=C.TIME_UNSET
    var minLiveOffset:Long=C.TIME_UNSET
    var minPlaybackSpeed:Float=C.RATE_UNSET
    var maxPlaybackSpeed:Float=C.RATE_UNSET

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UltraLowLiveConfig) return false

        if (targetLiveOffset != other.targetLiveOffset) return false
        if (maxLiveOffset != other.maxLiveOffset) return false
        if (minLiveOffset != other.minLiveOffset) return false
        // Floats compare with compareTo rather than ==, so NaN matches NaN and 0.0 differs from
        // -0.0. Float.hashCode separates them the same way, which keeps equals and hashCode
        // consistent.
        if (minPlaybackSpeed.compareTo(other.minPlaybackSpeed) != 0) return false
        return maxPlaybackSpeed.compareTo(other.maxPlaybackSpeed) == 0
    }

    override fun hashCode(): Int {
        var result = targetLiveOffset.hashCode()
        result = 31 * result + maxLiveOffset.hashCode()
        result = 31 * result + minLiveOffset.hashCode()
        result = 31 * result + minPlaybackSpeed.hashCode()
        result = 31 * result + maxPlaybackSpeed.hashCode()
        return result
    }

    override fun toString(): String {
        return "UltraLowLiveConfig(targetLiveOffset=$targetLiveOffset, maxLiveOffset=$maxLiveOffset, minLiveOffset=$minLiveOffset, minPlaybackSpeed=$minPlaybackSpeed, maxPlaybackSpeed=$maxPlaybackSpeed)"
    }


}
