package com.zalleto.karuta.playback.sdk

class ResumePlaybackAction(private val playerManager: PlayerManager) {
    /**
     * Resumes whichever player is current when invoked.
     */
    suspend operator fun invoke() {
        playerManager.player.value.resume()
    }
}
