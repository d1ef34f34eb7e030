package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam

interface PlaybackSessionManager<Param : MediaParam, Source : SessionSource> {
    /**
     * Starts the remote session of [mediaParam]; a null result means no session source could be
     * produced.
     */
    suspend fun startSession(
        mediaParam: Param,
    ): Source?

    /**
     * Ends the remote session of [mediaParam], reporting where playback stood.
     */
    suspend fun endSession(
        mediaParam: Param,
        info: PlaybackStateInfo,
    )
}
