package com.normetor.player.playback.player.common.callback

import com.normetor.player.playback.player.common.event.error.UniErrorEvent

/**
 * Receives the player's errors; when set on the player it takes them instead of the model
 * callback.
 */
fun interface ErrorEventCallback {
    fun onError(event: UniErrorEvent)
}
