package com.zalleto.karuta.playback.sdk

class ResumePlaybackAction(private val playerManager: PlayerManager) {
    /**
     * Throws a cast exception unless the player value is a non-null PlayerController.
     */
    suspend operator fun invoke() {
        (playerManager.player.value as PlayerController).resume()
    }
}
