/*
 * Holds six independent flags, each false by default, with equality and hashing over all six.
 */
package com.normetor.player.playback.player.common.data

public class SettingOptionConfig(
    public val forceHideAutoPlay: Boolean = false,
    public val forceHideResolution: Boolean = false,
    public val forceHideSpeed: Boolean = false,
    public val forceHideSubtitle: Boolean = false,
    public val forceHideAudioTrack: Boolean = false,
    public val forceHideAutoRepeat: Boolean = false
) {
    /**
     * A single differing flag makes two configs unequal, and a default-built instance equals any
     * other instance whose flags are all false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingOptionConfig) return false

        if (forceHideAutoPlay != other.forceHideAutoPlay) return false
        if (forceHideResolution != other.forceHideResolution) return false
        if (forceHideSpeed != other.forceHideSpeed) return false
        if (forceHideSubtitle != other.forceHideSubtitle) return false
        if (forceHideAudioTrack != other.forceHideAudioTrack) return false
        if (forceHideAutoRepeat != other.forceHideAutoRepeat) return false

        return true
    }

    override fun hashCode(): Int {
        // Each flag counts as 1 or 0 weighted by a power of 31, with the first flag weighted
        // highest. Only forceHideAutoRepeat true gives 1, only forceHideAutoPlay true gives
        // 28629151, and all six true give 29583456, none of which overflows Int.
        var result = if (forceHideAutoPlay) 1 else 0
        result = 31 * result + (if (forceHideResolution) 1 else 0)
        result = 31 * result + (if (forceHideSpeed) 1 else 0)
        result = 31 * result + (if (forceHideSubtitle) 1 else 0)
        result = 31 * result + (if (forceHideAudioTrack) 1 else 0)
        result = 31 * result + (if (forceHideAutoRepeat) 1 else 0)
        return result
    }

    /**
     * Prints the flags in constructor order.
     */
    override fun toString(): String {
        return "SettingOptionConfig(" +
                "forceHideAutoPlay=$forceHideAutoPlay, " +
                "forceHideResolution=$forceHideResolution, " +
                "forceHideSpeed=$forceHideSpeed, " +
                "forceHideSubtitle=$forceHideSubtitle, " +
                "forceHideAudioTrack=$forceHideAudioTrack, " +
                "forceHideAutoRepeat=$forceHideAutoRepeat)"
    }
}
