/*
 * Wraps a session playback so a coroutine can trigger its internal stop through one suspending
 * call.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource

class InternalStopRunner(
    private val playback: SessionPlayback<MediaParam, MediaSource, SessionSource, Any>
) {
    suspend fun run() {
        playback.internalStop()
    }
}
