package com.zalleto.karuta.playback.sdk

/**
 * What the user hears: playing, paused (ready or buffering without playWhenReady) or stopped.
 */
enum class PlaybackStatus {
    Play,
    Pause,
    Stop
}
