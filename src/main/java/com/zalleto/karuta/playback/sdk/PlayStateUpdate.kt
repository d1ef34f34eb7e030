/*
 * Locks track switching and marks the player as buffering. It then sets the playback status to
 * Play or Pause according to playWhenReady.
 */
package com.zalleto.karuta.playback.sdk

internal class PlayStateUpdate(
    private val playback: KarutaMediaPlayer,
    private val playWhenReady: Boolean
) {

    operator fun invoke() {
        playback.switchTrackLocked = true
        playback.setPlayerStatus(PlayerState.Buffering)
        if (playWhenReady) {
            playback.setPlaybackStatus(PlaybackStatus.Play)
        } else {
            playback.setPlaybackStatus(PlaybackStatus.Pause)
        }
    }
}
