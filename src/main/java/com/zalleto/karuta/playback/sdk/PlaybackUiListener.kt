/*
 * Routes playback callbacks to PlaybackUIManager. Ad-status, metadata and queue changes call
 * reloadPlayback(false), and player errors call reloadPlayback(true). Starts of play, non-seek
 * position changes and stops go to the callback manager as PlaybackEvent values. Two playlist
 * error codes also raise UI events, deferred until the manager's lifecycle is resumed.
 */
package com.zalleto.karuta.playback.sdk

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PlaybackUiListener(private val uiManager: PlaybackUIManager) : PlaybackListener {
    override fun onAdStateChanged(playbackStatus: PlaybackStatus) {
        uiManager.logger.debug("PlaybackUIManager", "PlaybackStatusChanged: $playbackStatus")
        uiManager.reloadPlayback(false)
    }

    override fun onError(track: TrackSource, error: PlaybackException3) {
    }

    override fun onMetadataChanged(metadata: MediaMetadataCompat) {
        uiManager.reloadPlayback(false)
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
    }

    override fun onPositionChanged(track: TrackSource, position: Long, isSeek: Boolean) {
        if (!isSeek) {
            // Position changes caused by seeking send nothing.
            uiManager.callbackManager.dispatchEvent(PlaybackEvent.END_PLAYBACK_BY_PLAY, null, null, null)
        }
    }

    override fun onPlayerError(error: PlaybackException3) {
        uiManager.logger.debug("PlaybackUIManager", "onPlayerError: $error")
        when(error.error) {
            PlaylistErrorCode.PLAYLIST_NO_AUTH -> {
                // launchWhenResumed holds the event until the manager's lifecycle reaches the
                // resumed state, so it is not shown while the screen is in the background.
                uiManager.lifecycleScope.launchWhenResumed {
                    uiManager.foreEvent(PlaylistNoAuthEvent)
                }
            }
            PlaylistErrorCode.TICKET_PERMISSION_LOST -> {
                uiManager.lifecycleScope.launchWhenResumed {
                    uiManager.foreEvent(TicketPermissionLostEvent)
                }
            }
            else -> {}
        }
        // Runs for every error code, after any deferred event has been scheduled.
        uiManager.reloadPlayback(true)
    }

    override fun onPlayingChanged(track: TrackSource, isPlaying: Boolean) {
        if (isPlaying) {
            // Only the change to playing sends an event. Stopping playback sends nothing here.
            uiManager.callbackManager.dispatchEvent(PlaybackEvent.START_PLAYBACK_BY_PLAY, null, null, null)
        }
    }

    override fun onQueueChanged(playerStatus: PlayerState) {
        uiManager.logger.debug("PlaybackUIManager", "PlayerStatusChanged: $playerStatus")
        uiManager.reloadPlayback(false)
    }

    override fun onStart() {

    }

    override fun onStop() {
        // Every stop callback is reported as the end of playlist playback.
        uiManager.callbackManager.dispatchEvent(PlaybackEvent.PLAYLIST_PLAYBACK_END, null, null, null)
    }
}
