package com.zalleto.karuta.playback.sdk

/**
 * Marker type with no members; concrete classes carry any state.
 */
interface PlaybackTask {

    companion object

}
