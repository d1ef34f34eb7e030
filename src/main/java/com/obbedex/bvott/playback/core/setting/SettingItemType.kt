/*
 * Enumerates the kinds of player setting, each mapped to a lowercase hyphenated type string.
 */
package com.obbedex.bvott.playback.core.setting

enum class SettingItemType(
    val type: String
) {
    /**
     * Only this constant makes BVOTTSettingConfigRepository.isAutoPlay return true.
     */
    AutoPlay(
        type = "auto-play"
    ),
    AutoOpSkip(
        type = "auto-op-skip"
    ),
    Quality(
        type = "quality"
    ),
    MediaSource(
        type = "media-source"
    ),
    Speed(
        type = "speed"
    ),
    AudioTrack(
        type = "audio-track"
    ),
    SubtitleTrack(
        type = "subtitle-track"
    );

    companion object
}
