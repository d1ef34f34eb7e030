package com.obbedex.bvott.playback.core.media

import com.obbedex.bvott.playback.core.linked.LinkedContentProvider
import com.obbedex.bvott.playback.session.SessionPlayback.SourceLoadLambda

interface PlaybackMediaProvider<P : MediaParam, S : MediaSource> {

    /**
     * Takes the base MediaParam rather than P, so implementations may need to cast. The Any? and
     * Unit? results leave the return value open.
     */
    fun loadMedia(
        param: MediaParam,
        linkedContentProvider: LinkedContentProvider<*>?,
        sourceLoad: SourceLoadLambda
    ): Any?

    fun release(): Unit?
}
