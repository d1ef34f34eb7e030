/*
 * Deferred call that passes the stored track and error to the listener's onError when invoked.
 */
package com.zalleto.karuta.playback.sdk

class TrackErrorDispatcher(
    private val listener: PlaybackListener,
    private val track: TrackSource,
    private val attempt: Int,
    private val positionMs: Long,
    private val error: PlaybackException3
) {
    operator fun invoke() {
        listener.onError(track, error)
    }
}
