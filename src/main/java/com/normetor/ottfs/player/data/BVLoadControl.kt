/*
 * Buffer durations in milliseconds; each one is null when it is not given.
 */
package com.normetor.ottfs.player.data

data class BVLoadControl(
    val maxBufferMs: Int? = null,
    val minBufferMs: Int? = null,
    val startPlaybackBufferMs: Int? = null,
    val startPlaybackReBufferMs: Int? = null,
)
