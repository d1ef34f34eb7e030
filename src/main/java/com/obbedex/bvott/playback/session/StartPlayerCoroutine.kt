/*
 * Suspending helper that starts the player for the param with startWhenReady fixed to true,
 * whatever the param's autoPlay says.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource

internal suspend fun <C : MediaParam, M : MediaSource, S : SessionSource, T> SessionPlayback<C, M, S, T>.startPlayerCoroutine(mediaParam: C) {
    startPlayer(mediaParam = mediaParam, startWhenReady = true)
}
