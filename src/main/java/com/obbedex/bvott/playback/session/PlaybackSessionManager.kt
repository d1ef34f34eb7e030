package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam

interface PlaybackSessionManager<Param : MediaParam, Source : SessionSource> {
    /**
     * A null result means no session source could be produced.
     */
    suspend fun prepareSession(
        mediaParam: Param,
    ): Source?

    suspend fun resumeSession(
        mediaParam: Param,
        playbackStateInfo: PlaybackStateInfo,
    ): Source?
}
