/*
 * Playback listener that reacts only to the playing state. It asks the helper's focus manager for
 * audio focus when focus was lost or had been granted, and pauses through the helper when that
 * request fails. Every other callback does nothing.
 */
package com.zalleto.karuta.playback.sdk

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

class PlayerEventListener2(
    private val viewModel: SessionPlaybackController
) : PlaybackListener {

    override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
        if (state.state == 3) {
            val helper = viewModel.audioFocusHelper
            // fails if the lateinit provider has not been set yet
            helper.behaviorProvider

            val focusManager = helper.audioFocusManager
            // Because && short-circuits, requestAudioFocus runs only when the first test passes.
            // State 3 is PlaybackStateCompat.STATE_PLAYING.
            if ((focusManager.focusState == AudioFocusLossType.LOSS || helper.focusGranted) &&
                !focusManager.requestAudioFocus()) {
                helper.pauseOnFocusLoss(false)
            }
        }
    }

    override fun onPlayingChanged(track: TrackSource, playing: Boolean) {}

    override fun onStart() {}

    override fun onStop() {}

    override fun onError(track: TrackSource, error: PlaybackException3) {}

    override fun onAdStateChanged(playbackStatus: PlaybackStatus) {}

    override fun onPlayerError(e: PlaybackException3) {}

    override fun onQueueChanged(playerStatus: PlayerState) {}

    override fun onMetadataChanged(metadata: MediaMetadataCompat) {}

    override fun onPositionChanged(track: TrackSource, position: Long, isEnded: Boolean) {}
}
