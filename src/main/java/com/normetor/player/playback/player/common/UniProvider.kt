/*
 * Declares the four playback states that StateEventListener.onStateChanged reports.
 */
package com.normetor.player.playback.player.common

interface UniProvider {

    enum class PlaybackState {
        IDLE,
        BUFFERING,
        READY,
        ENDED
    }

}
