/*
 * The three playback states: playing, paused or stopped.
 */
package com.zalleto.karuta.playback.sdk

enum class PlayStatus {
    Play, Pause, Stop
}
