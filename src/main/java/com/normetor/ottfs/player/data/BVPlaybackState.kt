/*
 * Player playback states exposed without the library's integer constants.
 */
package com.normetor.ottfs.player.data

enum class BVPlaybackState {
    IDLE,
    BUFFERING,
    READY,
    ENDED
}
