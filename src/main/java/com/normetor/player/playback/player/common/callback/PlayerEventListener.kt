package com.normetor.player.playback.player.common.callback

/**
 * A listener for events of Uni player.
 * */
interface PlayerEventListener {

}
