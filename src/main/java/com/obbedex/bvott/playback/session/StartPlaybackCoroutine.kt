/*
 * Restarts playback: prepares the new param, marks playback as stopping, stops the current
 * playback, then starts the player with the param.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.linked.LinkedType
import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource

internal suspend fun <C : MediaParam, M : MediaSource, S : SessionSource, T> SessionPlayback<C, M, S, T>.startPlaybackCoroutine(
    linkedType: LinkedType,
    mediaParam: C,
) {
    prepareStartPlayback(linkedType, mediaParam)
    isStoppingPlayback = true
    stopPlayback()
    // A null autoPlay counts as true, so the player starts once ready.
    startPlayer(
        mediaParam = mediaParam,
        startWhenReady = mediaParam.autoPlay ?: true,
    )
}
