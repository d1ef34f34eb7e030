/*
 * Wraps the exception as a PLAYBACK_ERROR, tells each listener about the current media source in
 * its own coroutine when a player and a non-placeholder source exist, then passes the error to
 * handlePlayerError on the main thread.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.nullIfPlaceholder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaybackErrorHandler(private val viewModel: KarutaMediaPlayer, private val error: Exception) {
    suspend fun handleError() {
        val player = viewModel.currentPlayer
        val playerLoggingData = PlaybackException3(
            PlaylistErrorCode.PLAYBACK_ERROR,
            error,
            null
        )
        if (player != null) {
            // The index and position are read once, before any launch, so every listener gets the
            // same snapshot.
            val index = viewModel.currentIndex
            val position = player.getCurrentPosition2()
            player.getMediaSource()?.nullIfPlaceholder()?.let { safeMediaSource ->
                viewModel.listeners.forEach { listener ->
                    viewModel.launch { TrackErrorDispatcher(listener, safeMediaSource, index, position, playerLoggingData).invoke() }
                }
            }
        }

        // This runs even when there is no player, and it does not wait for the listener coroutines
        // to finish.
        withContext(Dispatchers.Main) {
            viewModel.handlePlayerError(error)
        }
    }
}
