/*
 * Classifies a media source as subtitled, dubbed or unknown.
 */
package com.normetor.player.playback.player.common

enum class MediaSourceType {
    SUBTITLE,
    DUBBED,
    UNKNOWN;
    companion object
}
