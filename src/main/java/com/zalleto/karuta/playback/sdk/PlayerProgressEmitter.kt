package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel

class PlayerProgressEmitter(private val viewModel: PlayerDetailViewModel) {

    suspend fun emit() {
        // Negative player readings are clamped, so a position of -1 is reported as 0 elapsed time;
        // the three fields are never negative.
        val playbackProgress = TrackProgress(
            bufferedPosition = viewModel.playerManager.player.value.bufferedPosition.coerceAtLeast(0),
            elapsedTime = viewModel.playerManager.player.value.position.coerceAtLeast(0),
            contentDuration = viewModel.playerManager.player.value.duration.coerceAtLeast(0),
        )

        viewModel.playbackProgressState.emit(playbackProgress)
    }
}
