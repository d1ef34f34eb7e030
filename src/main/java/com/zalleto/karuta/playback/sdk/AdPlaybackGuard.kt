/*
 * Throws PlaybackException with code 401 whenever the player is currently playing an ad.
 */
package com.zalleto.karuta.playback.sdk

class AdPlaybackGuard(private val playerStore: PlayerManager) {

    suspend fun run() {
        if (playerStore.player.value.isPlayingAd()) {
            throw PlaybackException(401, "Cause is playing AD.", null)
        }
    }
}
