package com.zalleto.karuta.playback.sdk

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackException

/**
 * Passes ExoPlayer callbacks to every entry in owner.listeners; an entry that is not a
 * PlayerEventListener3 makes the cast throw.
 */
class PlayerEventForwarder(private val owner: ExoPlaybackController) : Player.Listener {

    override fun onEvents(player: Player, events: Player.Events) {
        owner.listeners.forEach { listener ->
            (listener as PlayerEventListener3).handlePlaybackEvents(
                owner,
                events
            )
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        owner.listeners.forEach { listener ->
            (listener as PlayerEventListener3).handleIsPlayingChanged(isPlaying)
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        owner.listeners.forEach { listener ->
            val l = listener as PlayerEventListener3

            val player = l.player
            // Only STATE_ENDED is acted on; all other states are ignored.
            when (state) {
                Player.STATE_ENDED -> {
                    // 播放結束：單曲重複時重播目前曲目，否則播放下一首
                    synchronized(player) {
                        // Both branches run under the player's lock. RepeatOne replays the same
                        // index; otherwise, when index 2 ends, index 3 starts.
                        when {
                            player.repeatMode == RepeatMode.RepeatOne -> {
                                player.internalPlay(
                                    index = player.currentIndex,
                                    isAdEntry = false
                                )
                            }

                            else -> {
                                player.internalPlay(
                                    index = player.currentIndex + 1,
                                    isAdEntry = false
                                )
                            }
                        }
                    }
                }

                else -> {

                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        owner.listeners.forEach { listener ->
            (listener as PlayerEventListener3).handlePlayerError(error)
        }
    }

}
