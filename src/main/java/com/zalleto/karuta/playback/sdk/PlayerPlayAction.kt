/*
 * Action that starts playback on whichever controller it is given.
 */
package com.zalleto.karuta.playback.sdk

class PlayerPlayAction : (PlaybackController) -> Unit {
    override fun invoke(player: PlaybackController) {
        player.play()
    }
}
