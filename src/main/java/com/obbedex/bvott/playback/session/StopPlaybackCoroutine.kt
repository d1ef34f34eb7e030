/*
 * Stops the player with isStoppingPlayer set, then clears both stop flags; if stopPlayer throws,
 * neither flag is reset.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource

internal suspend fun <C : MediaParam, M : MediaSource, S : SessionSource, T> SessionPlayback<C, M, S, T>.stopPlaybackCoroutine() {
    isStoppingPlayer = true
    stopPlayer()
    isStoppingPlayer = false
    isStoppingPlayback = false
}
