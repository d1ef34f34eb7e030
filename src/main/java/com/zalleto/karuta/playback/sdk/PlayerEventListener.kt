/*
 * Passes ExoPlayer callbacks to a DrmPlayback holder, which keeps all the state. Errors and event
 * batches are logged under KKDrmPlayback and forwarded. A change in playing triggers a status
 * check, and the ended state is recorded unless the holder is idle.
 */
package com.zalleto.karuta.playback.sdk

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

class PlayerEventListener(val playerHolder: DrmPlayback) : Player.Listener {

    override fun onPlayerError(error: ExoPlaybackException) {
        playerHolder.logger.logInfo("KKDrmPlayback", "onPlayerError: $error")

        playerHolder.onPlayerError(error)
    }

    override fun onEvents(player: Player, events: Player.Events) {
        playerHolder.logger.logInfo("KKDrmPlayback", "onEvents: $events")
        // Each registered listener receives the holder and the same events batch.
        playerHolder.listeners.forEach {
            it.handlePlaybackEvents(playerHolder, events)
        }
    }

    /**
     * The isPlaying argument is unused, because the holder recomputes its status itself.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        playerHolder.checkPlaybackStatus()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // STATE_ENDED is ignored while the holder is Idle. Setting Ended before
        // checkPlaybackStatus lets the check see the new state.
        if (playbackState == Player.STATE_ENDED && playerHolder.playbackState != PlayerState.Idle) {
            playerHolder.setPlaybackState(PlayerState.Ended)
            playerHolder.checkPlaybackStatus()
        }
    }
}
