/*
 * Forwards player callbacks to the owner's media session. Only metadata and playback-state changes
 * are acted on, each passed unchanged to the session; every other callback is left empty.
 */
package com.zalleto.karuta.playback.sdk

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

class PlayerListenerAdapter(private val owner: PlaybackSessionController) : PlaybackListener {
    override fun onStart() {

    }
    override fun onStop() {

    }

    override fun onQueueChanged(playerStatus: PlayerState) {

    }

    override fun onPositionChanged(track: TrackSource, position: Long, playing: Boolean) {

    }

    override fun onError(track: TrackSource, error: PlaybackException3) {

    }

    override fun onPlayerError(error: PlaybackException3) {

    }

    override fun onAdStateChanged(playbackStatus: PlaybackStatus) {

    }

    override fun onPlayingChanged(track: TrackSource, isPlaying: Boolean) {

    }

    override fun onMetadataChanged(metadata: MediaMetadataCompat) {
        owner.mediaSession.setMetadata(metadata)
    }

    /**
     * The session receives exactly the state object the player reported, with no filtering or
     * merging.
     */
    override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
        owner.mediaSession.setPlaybackState(state)
    }
}
