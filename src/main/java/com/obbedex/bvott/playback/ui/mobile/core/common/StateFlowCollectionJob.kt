package com.obbedex.bvott.playback.ui.mobile.core.common

import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback

class StateFlowCollectionJob(
    private val playback: BVOTTSessionPlayback,
    handler: PictureInPictureHandler
) {

    private val stateCollector = handler.stateCollector

    /**
     * Suspends for as long as the playback state keeps emitting, forwarding each state to the handler.
     */
    suspend fun run() {
        playback.playbackState.collect(stateCollector)
    }
}
