/*
 * Stops the player with isStoppingPlayer set during the call and leaves isStoppingPlayback
 * unchanged.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource

internal suspend fun <C : MediaParam, M : MediaSource, S : SessionSource, T> SessionPlayback<C, M, S, T>.stopPlayerCoroutine() {
    isStoppingPlayer = true
    stopPlayer()
    isStoppingPlayer = false
}
