package com.normetor.player.playback.player.common.callback

import com.normetor.player.playback.player.common.event.PaaSDialogEvent

/**
 * A listener for receiving Uni player's different dialog events.
 */
internal interface DialogEventListener {

    /**
     * Called when a player dialog event occurs.
     */
    fun onDialogEvent(event: PaaSDialogEvent)
}
