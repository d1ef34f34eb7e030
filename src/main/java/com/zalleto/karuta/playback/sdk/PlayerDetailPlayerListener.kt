/*
 * Forwards playback events to a PlayerDetailViewModel, updating its state holders and starting or
 * stopping its timers. A metadata change refreshes track info and the playlist. On start, the item
 * list and subtitle are filled from the current playlist, or the result holder instance is
 * reported when there is none. A player error raises a no-auth event when the manager's playlist
 * error says so. The position, error, stop, playing and state callbacks do nothing.
 */
package com.zalleto.karuta.playback.sdk

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.viewModelScope
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel
import kotlinx.coroutines.launch

class PlayerDetailPlayerListener(private val viewModel: PlayerDetailViewModel) : PlaybackListener {

    override fun onPositionChanged(track: TrackSource, positionMs: Long, positionChanged: Boolean) {}
    override fun onError(track: TrackSource, error: PlaybackException3) {}

    override fun onMetadataChanged(metadata: MediaMetadataCompat) {
        viewModel.logger.info("PlayerDetailViewModel", "onMetadataChanged: ${viewModel.playerManager.player.value.getQueue()}")
        viewModel.updateTrackInfo()
        viewModel.refreshPlaylist()
    }

    override fun onQueueChanged(playerStatus: PlayerState) {
        viewModel.logger.debug("PlayerDetailViewModel", "PlayerStatusChanged: $playerStatus")
        // Only the Ended state has an effect: the playlist state is set to the shared result
        // holder instance.
        if (playerStatus == PlayerState.Ended) {
            viewModel.playlistState.value = ResultInstanceHolder.instance
        }
    }

    override fun onStart() {
        // An EMPTY playlist returns early, so items and subtitle keep their previous values.
        if (viewModel.currentItem == Playlist.EMPTY) {
            viewModel.playlistState.value = ResultInstanceHolder.instance
            return
        }
        viewModel.itemsState.value = viewModel.currentItem.tracks
        viewModel.currentItem.let {
            viewModel.trackSubtitleState.value = PlaylistMetadata2(
                it.playlistName,
                it.playlistDescription.replace("\n", "\u3000"),
            )
        }
    }

    override fun onStop() {}

    override fun onPlayerError(e: PlaybackException3) {
        viewModel.logger.debug("PlayerDetailViewModel", "onPlayerError: $e")
        // The no-auth event depends on the manager's stored playlist error, not on e.
        viewModel.playerManager.playerError2?.run {
            if (error == PlaylistErrorCode.PLAYLIST_NO_AUTH) {
                viewModel.emitEvent(PlaylistNoAuthEvent)
            }
        }
        // The loading flag and the position timer are reset in a coroutine on the view model's
        // scope.
        viewModel.viewModelScope.launch {
            viewModel.run {
                isLoadingState.value = false
                stopPositionTimer()
            }
        }
    }

    override fun onAdStateChanged(playbackStatus: PlaybackStatus) {
        viewModel.logger.debug("PlayerDetailViewModel", "PlaybackStatusChanged: $playbackStatus")
        viewModel.viewModelScope.launch {
            viewModel.run {
                startProgressUpdates()
            }
        }
    }

    override fun onPlayingChanged(track: TrackSource, playing: Boolean) {}

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {}
}
