package com.normetor.player.playback.player.common.callback

/**
 * A listener for events of Uni player's playback.
 * */
interface PlaybackEventListener {

}
