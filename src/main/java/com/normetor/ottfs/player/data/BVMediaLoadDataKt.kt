/*
 * Converts the library's MediaLoadData into BVMediaLoadData. When trackFormat is null, each field
 * falls back to the same -1 or "null" defaults the data class uses.
 */
@file:JvmName("BVMediaLoadDataKt")

package com.normetor.ottfs.player.data

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.MediaLoadData

/**
 * hasAudio is true for an audio track, or for any track whose format reports a sample rate of zero
 * or more.
 */
internal fun MediaLoadData.toBVMediaLoadData() =
    BVMediaLoadData(
        codecs = trackFormat?.codecs ?: "null",
        bitrate = trackFormat?.bitrate ?: -1,
        height = trackFormat?.height ?: -1,
        width = trackFormat?.width ?: -1,
        hasAudio = (trackType == C.TRACK_TYPE_AUDIO)
            .or((trackFormat?.sampleRate ?: Format.NO_VALUE) >= 0)
    )
