/*
 * Suspending helper that emits a single null value into the session playback's eventFlow.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource

internal suspend fun <C : MediaParam, M : MediaSource, S : SessionSource, T> SessionPlayback<C, M, S, T>.emitEventCoroutine() {
    eventFlow.emit(null)
}
