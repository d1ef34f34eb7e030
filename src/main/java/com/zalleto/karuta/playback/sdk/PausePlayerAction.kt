/*
 * Pauses the session's player, and does nothing when no player is set.
 */
package com.zalleto.karuta.playback.sdk

class PausePlayerAction(
    private val playbackHolder: PlaybackSessionController
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        playbackHolder
            .player
            ?.pause()
    }
}
