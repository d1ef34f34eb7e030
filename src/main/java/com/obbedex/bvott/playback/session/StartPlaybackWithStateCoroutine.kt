/*
 * Suspending helper that runs startPlaybackWithState with the param and state snapshot and ignores
 * any error it returns.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource

internal suspend fun <C : MediaParam, M : MediaSource, S : SessionSource, T> SessionPlayback<C, M, S, T>.startPlaybackWithStateCoroutine(
    param: C,
    snapShot: PlaybackStateInfo,
) {
    startPlaybackWithState(param, snapShot)
}
