/*
 * Callable object that calls next() on the controller it is given.
 */
package com.zalleto.karuta.playback.sdk

internal object PlayerNextAction : (PlaybackController) -> Unit {
    override fun invoke(player: PlaybackController) {
        player.next()
    }
}
