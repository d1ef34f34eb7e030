/*
 * Names the integer player states a cast session can report.
 */
package com.obbedex.bvott.cast.core.model

enum class CastPlaybackState(val state: Int) {
    Unknown(0),
    Idle(1),
    Playing(2),
    Pause(3),
    Buffering(4),
    Loading(5);
    companion object {
        /**
         * An unmatched number, such as 9, yields Unknown instead of throwing.
         */
        fun fromValue(playerState: Int): CastPlaybackState {
            return values().find { it.state == playerState } ?: Unknown
        }
    }
}
