package com.normetor.ottfs.player.data

import com.google.android.exoplayer2.C

// -Float.MAX_VALUE marks an unset rate
data class BVLiveSourceConfig(
    val targetLiveOffset: Long = C.TIME_UNSET,
    val maxLiveOffset: Long = C.TIME_UNSET,
    val minLiveOffset: Long = C.TIME_UNSET,
    val minPlaybackSpeed: Float = -Float.MAX_VALUE,
    val maxPlaybackSpeed: Float = -Float.MAX_VALUE
)
