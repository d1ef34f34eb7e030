package com.normetor.ottfs.player.data

// Long.MIN_VALUE + 1 marks an unset time, -Float.MAX_VALUE an unset rate
data class BVLiveSourceConfig(
    val targetLiveOffset: Long = -9223372036854775807L,
    val maxLiveOffset: Long = -9223372036854775807L,
    val minLiveOffset: Long = -9223372036854775807L,
    val minPlaybackSpeed: Float = -Float.MAX_VALUE,
    val maxPlaybackSpeed: Float = -Float.MAX_VALUE
)
