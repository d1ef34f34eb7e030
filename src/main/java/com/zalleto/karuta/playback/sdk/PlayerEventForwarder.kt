package com.zalleto.karuta.playback.sdk

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlaybackException

/**
 * Passes ExoPlayer callbacks to every entry in owner.listeners; an entry that is not a
 * PlayerEventListener3 makes the cast throw.
 */
class PlayerEventForwarder(private val owner: ExoPlaybackController) : Player.Listener {

    override fun onEvents(player: Player, events: Player.Events) {
        owner.listeners.forEach { listener ->
            listener.handlePlaybackEvents(owner, events)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        owner.listeners.forEach { listener ->
            listener.handleIsPlayingChanged(isPlaying)
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        owner.listeners.forEach { listener ->
            // Only STATE_ENDED is acted on: the player replays the entry under RepeatOne,
            // otherwise the next one starts.
            if (state == Player.STATE_ENDED) {
                listener.player.onTrackEnded()
            }
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        owner.listeners.forEach { listener ->
            listener.handlePlayerError(error)
        }
    }

}
