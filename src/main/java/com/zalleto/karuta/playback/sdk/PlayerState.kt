package com.zalleto.karuta.playback.sdk

/**
 * Player engine state, in the order of the engine's own states: idle, buffering, ready, ended.
 */
enum class PlayerState {
    Idle,
    Buffering,
    Ready,
    Ended
}
