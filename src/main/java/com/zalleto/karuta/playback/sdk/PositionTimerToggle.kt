/*
 * Reads the player's progress and mirrors whether it is playing into isLoadingState. It then
 * either stops the position timer and refreshes the playlist, or starts a repeating timer if none
 * exists.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel
import java.util.Timer

class PositionTimerToggle(private val viewModel: PlayerDetailViewModel, private val keepRunning: Boolean) {

    suspend fun run() {
        val progress = viewModel.playerManager.player.value.getProgress()
        val isPlaying = progress == PlaybackStatus.Play
        viewModel.isLoadingState.emit(isPlaying)
        // keepRunning forces the stop path even while playing.
        if (!isPlaying || keepRunning) {
            viewModel.timer?.cancel()
            viewModel.timer = null
            viewModel.refreshPlaylist()
        } else {
            // Locking on the view model stops two concurrent calls from both seeing null and
            // starting two timers.
            synchronized(viewModel) {
                if (viewModel.timer == null) {
                    viewModel.timer = Timer("Position", false).apply {
                        // The task runs immediately and then every 1000 ms on a non-daemon thread.
                        scheduleAtFixedRate(PlayerDetailUpdateTask(viewModel), 0L, 1000L)
                    }
                }
            }
        }
    }
}
