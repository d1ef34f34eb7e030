package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource

// Rethrows the error returned by startPlaybackWithState, if any.
internal suspend fun <C : MediaParam, M : MediaSource, S : SessionSource, T> SessionPlayback<C, M, S, T>.startPlaybackWithStateOrThrowCoroutine(
    param: C,
    snapShot: PlaybackStateInfo,
) = startPlaybackWithState(param, snapShot)?.let { throw it }
