/*
 * Callable object that only calls prepare() on the given PlaybackController.
 */
package com.zalleto.karuta.playback.sdk

object PlayerReleaseLambda : (PlaybackController) -> Unit {
    override fun invoke(player: PlaybackController) {
        player.prepare()
    }
}
