/*
 * Declares the states the panel can render as a sealed hierarchy. Idle, Loading, Preparing,
 * Seeking, Stop and Release hold no data, while ContentReady, End and Error carry fields.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import com.obbedex.bvott.playback.core.media.SimpleMediaSource

sealed class VideoViewState {

    class Idle : VideoViewState()

    class Loading : VideoViewState()
    class Preparing : VideoViewState()
    class Seeking : VideoViewState()

    /**
     * Seeking during playback is expressed by isSeeking here, apart from the standalone Seeking
     * state.
     */
    data class ContentReady(
        val isPlaying: Boolean,
        val isSeeking : Boolean
    ) : VideoViewState()


    /**
     * endRollContent is nullable, so an End state may have no end-roll content.
     */
    data class End(
        val canReplay : Boolean,
        val endRollContent : SimpleMediaSource?,
        val isStartingLinkedContent : Boolean,
        val shouldShowRecommendation : Boolean,
        val isSettingEnabled : Boolean
    ) : VideoViewState()


    data class Error(
        val code: String,
        val msg: String
    ) : VideoViewState()

    class Stop : VideoViewState()
    class Release : VideoViewState()


}
