/*
 * Maps the library's integer player state onto BVPlaybackState.
 */
@file:JvmName("BVPlaybackStateKt")

package com.normetor.ottfs.player.data

import com.google.android.exoplayer2.Player

/**
 * Values other than buffering, ready and ended become IDLE. This covers STATE_IDLE and also any
 * unrecognised code.
 */
internal fun Int.toBVPlaybackState() =
    when (this) {
        Player.STATE_BUFFERING -> BVPlaybackState.BUFFERING
        Player.STATE_READY -> BVPlaybackState.READY
        Player.STATE_ENDED -> BVPlaybackState.ENDED
        else -> BVPlaybackState.IDLE
    }
