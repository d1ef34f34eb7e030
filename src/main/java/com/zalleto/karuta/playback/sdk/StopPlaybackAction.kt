/*
 * Wraps a suspending call that stops the given KarutaMediaPlayer.
 */
package com.zalleto.karuta.playback.sdk

class StopPlaybackAction(
    private val playbackController: KarutaMediaPlayer,
) {
    suspend fun stopPlayback() = playbackController.stop()
}
