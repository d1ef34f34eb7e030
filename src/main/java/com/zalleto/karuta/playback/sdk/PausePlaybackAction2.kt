package com.zalleto.karuta.playback.sdk

class PausePlaybackAction2(private val playerHolder: PlaybackSessionController) {

    /**
     * When no player exists yet, this does nothing.
     */
    suspend fun pausePlayback() {
        val player = playerHolder.player
        player?.pause()
    }
}
