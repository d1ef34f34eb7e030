/*
 * A suspendable action that pauses the controller's player, and does nothing while the player is
 * null.
 */
package com.zalleto.karuta.playback.sdk

class PausePlaybackAction2(private val playerHolder: PlaybackSessionController) : suspend () -> Unit {

    override suspend fun invoke() {
        val player = playerHolder.player
        player?.pause()
    }
}
