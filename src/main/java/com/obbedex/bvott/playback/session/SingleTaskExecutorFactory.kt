/*
 * Builds a SingleTaskExecutor that uses the given playback as its coroutine scope and shares that
 * playback's exceptionHandler and ch.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.common.SingleTaskExecutor
import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource

internal fun <C : MediaParam, M : MediaSource, S : SessionSource, T> singleTaskExecutorFactory(playback: SessionPlayback<C, M, S, T>): SingleTaskExecutor {
    return SingleTaskExecutor(
        coroutineScope = playback,
        exceptionHandler = playback.exceptionHandler,
        ch = playback.ch,
    )
}
