/*
 * Marks the media session as paused by copying its current playback state, swapping the pause
 * action for play, and stamping the paused state with the existing position and speed at the
 * current elapsed-realtime clock.
 */
package com.zalleto.karuta.playback.sdk

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

class PlaybackStateUpdater(private val controller: PlaybackSessionController) : suspend () -> Unit {
    override suspend fun invoke() {
        val currentState = controller.mediaSession.controller.playbackState
        // Switch to paused: play becomes available, pause does not
        val newState = if (currentState != null) {
            // Setting the PLAY bit with or and clearing PAUSE with and-inv leaves every other
            // action flag unchanged.
            val newActions = (currentState.actions or (PlaybackStateCompat.ACTION_PLAY)) and (PlaybackStateCompat.ACTION_PAUSE.inv())
            val stateBuilder = PlaybackStateCompat.Builder(currentState)
                .setActions(newActions)
                .setState(
                    PlaybackStateCompat.STATE_PAUSED,
                    currentState.position,
                    currentState.playbackSpeed,
                    SystemClock.elapsedRealtime()
                )
            stateBuilder.build()
        } else {
            // With no current state there is nothing to copy, so the session receives null.
            null
        }
        controller.mediaSession.setPlaybackState(newState)
    }
}
