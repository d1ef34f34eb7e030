/*
 * Pairs a classified error type with the throwable it came from.
 */
package com.normetor.ottfs.player.data

import com.google.android.exoplayer2.source.BehindLiveWindowException

data class BVPlaybackError(
    val type: BVPlaybackErrorType,
    val cause: Throwable?,
) {
    /**
     * Walks the whole cause chain, but only for MEDIA_SOURCE errors.
     */
    fun isBehindLiveWindow() = type == BVPlaybackErrorType.MEDIA_SOURCE &&
            generateSequence(cause) { it.cause }.any { it is BehindLiveWindowException }
}
