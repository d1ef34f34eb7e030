/*
 * Forwards each media source held by a state flow to the session playback's source emitter. It
 * logs the flow once, then collects it.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class MediaSourceWatcher(
    private val playback: SessionPlayback<MediaParam, MediaSource, SessionSource, Any>,
    private val flow: StateFlow<MediaSource>
) {
    suspend fun watch() {
        playback.downloadManager.log("Session", "mediaProvider has changeableMediaSource: $flow")
        // A StateFlow collection never completes normally, so watch suspends until its coroutine
        // is cancelled.
        flow.collect(MediaSourceCollector(playback))
    }

    /**
     * Keeps the playback so that each collected source can reach its emitter.
     */
    private class MediaSourceCollector(
        private val playback: SessionPlayback<MediaParam, MediaSource, SessionSource, Any>
    ) : FlowCollector<MediaSource> {

        override suspend fun emit(value: MediaSource) {
            value?.let {
                playback.sourceEmitter.emit(value)
            }
        }
    }
}
