package com.normetor.player.playback.player.common.callback

import com.normetor.player.playback.player.common.UniProvider

/**
 * A listener for both playback and player events of Uni player.
 */
interface StateEventListener : PlaybackEventListener, PlayerEventListener {
    /** The player's state, as UniProvider names it, each time it changes. */
    fun onStateChanged(playbackState: UniProvider.PlaybackState)
}
