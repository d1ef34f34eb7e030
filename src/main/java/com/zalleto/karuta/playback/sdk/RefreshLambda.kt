/*
 * Forwards a track's playback position and playing flag to the listener's onPositionChanged.
 */
package com.zalleto.karuta.playback.sdk

suspend fun RefreshLambda(manager: PlaybackListener, position: Int, track: TrackSource, playbackPosition: Long, isPlaying: Boolean) {
    manager.onPositionChanged(track, playbackPosition, isPlaying)
}
