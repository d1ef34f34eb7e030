package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

/**
 * Collects the playback status flow of PlayerDetailViewModel.
 */
internal class PlayerDetailFlowCollector(
    val state: PlayerDetailViewModel,
    val model: PlayStatus
) {
    /**
     * Upstream errors are swallowed by catch. Reset runs however collection ends: normally, by
     * cancellation, or by an error in the observer.
     */
    suspend operator fun invoke() {
        val state = state
        state.playbackUIManager.observeStatus()
            .catch {
            }
            .onCompletion { state.playbackUIManager.reset() }
            .collect(MediaStatusObserver(state, model))
    }
}
