/*
 * Passes the source and the play flag straight to onPlayingChanged.
 */
package com.zalleto.karuta.playback.sdk

suspend fun PlaybackListener.setTrackCoroutine(
    mediaSource: TrackSource,
    currentIndex: Int,
    playWhenReady: Boolean,
) {
    onPlayingChanged(mediaSource, playWhenReady)
}
