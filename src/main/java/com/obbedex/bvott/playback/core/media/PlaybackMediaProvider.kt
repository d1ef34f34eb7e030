package com.obbedex.bvott.playback.core.media

import com.obbedex.bvott.playback.core.linked.LinkedContentProvider

interface PlaybackMediaProvider<P : MediaParam, S : MediaSource> {

    /**
     * Builds the media source for [param]; the linked-content provider, when given, decides the
     * source's link flags.
     */
    suspend fun loadMedia(
        param: P,
        provider: LinkedContentProvider<*>?
    ): S

    fun release()
}
