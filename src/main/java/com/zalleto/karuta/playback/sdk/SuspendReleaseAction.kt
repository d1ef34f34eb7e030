/*
 * Suspending action that ends playback by calling onStop on the player listener.
 */
package com.zalleto.karuta.playback.sdk

class SuspendReleaseAction(private val player: PlaybackListener, private val controller: KarutaMediaPlayer) {
    suspend operator fun invoke(): Unit {
        controller.playlist
        player.onStop()
    }
}
