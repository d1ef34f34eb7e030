package com.zalleto.karuta.playback.sdk

/**
 * Lets the start-playback call be passed around as a function of the controller.
 */
class PlayerPlayAction : (PlayerController) -> Unit {
    override fun invoke(player: PlayerController) {
        player.play()
    }
}
