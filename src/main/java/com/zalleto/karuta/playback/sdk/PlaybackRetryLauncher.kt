package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.d

/**
 * The return type is Nothing, so callers never resume normally.
 */
class PlaybackRetryLauncher(private val scope: PlayerSkipFlows) : suspend (Int) -> Nothing {
    override suspend fun invoke(index: Int): Nothing {
        // The index is handled in a new coroutine; this one always ends with StreamException
        d(scope, null, null, PlaybackEventEmitter(scope, index, null), 3)
        // Thrown even after launching succeeds; callers must handle StreamException.
        throw StreamException()
    }
}
