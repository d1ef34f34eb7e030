package com.normetor.player.playback.player.common.callback

/**
 * A listener for receiving Uni player's different error events.
 */
interface ErrorEventCallback {

}
