/*
 * Toggles the favorite state of the view model's current playlist. It logs the new state, then
 * updates the player's stored playlist and notifies the UI manager only if that playlist is the
 * one loaded. Finally it dispatches a UI-sourced FAVORITE or UNFAVORITE event carrying the
 * playlist id. The flag is flipped once, from the current item, before any of these steps.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel
import kotlinx.coroutines.launch

suspend fun reloadSongsCoroutine(viewModel: PlayerDetailViewModel) {
    val isFavorite = viewModel.currentItem.isFavorite
    val newFavoriteState = !isFavorite
    val playbackUIManager = viewModel.playbackUIManager
    val playlistId = viewModel.currentItem.playlistId
    playbackUIManager.logger.debug(
        "PlaybackUIManager",
        "UpdatePlaylistFavoriteState: playlistId=$playlistId, isFavorite=$newFavoriteState"
    )
    val playerManager = playbackUIManager.playerManager
    val current = playerManager.playerService
    // Only the playlist that is currently loaded gets its favorite flag updated
    if (current != null && current.playlistId == playlistId) {
        // Copies the playlist with the flipped flag, and the assignment below is guarded by
        // playerManager.lock.
        val updated = playerManager.playerService?.copy(isFavorite = newFavoriteState)
        synchronized(playerManager.lock) {
            playerManager.playerService = updated
        }
        val update = OnPlaylistFavoriteStateChanged(playlistId, newFavoriteState)
        // onFavoriteStateUpdated runs in a new coroutine on playbackUIManager's scope, so this
        // function does not wait for it to finish.
        playbackUIManager.launch { playbackUIManager.onFavoriteStateUpdated(update) }
    }
    val trackedPlaylistId = viewModel.currentItem.playlistId
    val playStatus = viewModel.playerManager.playStatus
    // The event is chosen from the old state. If the playlist was not a favorite, FAVORITE is
    // sent. If it was, UNFAVORITE is sent.
    viewModel.callbackManager.dispatchEvent(
        if (!isFavorite) PlaybackEvent.FAVORITE else PlaybackEvent.UNFAVORITE,
        playStatus,
        BehaviorSource.UI,
        mapOf("playlist_id" to trackedPlaylistId)
    )
}
