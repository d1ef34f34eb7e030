package com.zalleto.karuta.playback.sdk

/**
 * Stateless function object that moves the given player to the next item.
 */
internal object PlayerNextAction : (PlayerController) -> Unit {
    override fun invoke(player: PlayerController) {
        player.next()
    }
}
