package com.zalleto.karuta.playback.sdk

internal class PausePlayerAction(
    private val playbackHolder: PlaybackSessionController
) {

    /**
     * Does nothing when no player is set.
     */
    operator fun invoke() {
        playbackHolder
            .player
            ?.pause()
    }
}
