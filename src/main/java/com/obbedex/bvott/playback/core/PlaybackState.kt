/*
 * Playback states, each with a fixed integer code from 0 to 5.
 */
package com.obbedex.bvott.playback.core

enum class PlaybackState(val value: Int) {
    Idle(0),
    Preparing(1),
    Buffering(2),
    Play(3),
    Pause(4),
    End(5);

    companion object

}
