/*
 * Takes a snapshot of the current player's buffered position, position and duration as a
 * TrackProgress and emits it to the view model's progress state.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel

class PlayerProgressEmitter(private val viewModel: PlayerDetailViewModel) {

    suspend fun emit() {
        // Negative readings are clamped to zero, so a duration of -1 is emitted as 0.
        val playbackProgress = TrackProgress(
            viewModel.playerManager.player.value.getBufferedPosition().coerceAtLeast(0),
            viewModel.playerManager.player.value.getPosition().coerceAtLeast(0),
            viewModel.playerManager.player.value.getDuration().coerceAtLeast(0),
        )

        viewModel.playbackProgressState.emit(playbackProgress)
    }
}
