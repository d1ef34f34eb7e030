package com.normetor.player.playback.player.common.callback

/**
 * A listener notified when the Uni player is attached.
 */
interface PlayerAttachListener {
    /**
     * Called when the player is attached. No details are passed.
     */
    fun onPlayerAttached()
}
