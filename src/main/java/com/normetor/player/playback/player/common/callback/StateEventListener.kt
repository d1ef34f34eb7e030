package com.normetor.player.playback.player.common.callback

/**
 * A listener for both playback and player events of Uni player.
 */
interface StateEventListener : PlaybackEventListener, PlayerEventListener
