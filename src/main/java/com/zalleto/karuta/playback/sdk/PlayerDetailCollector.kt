package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel

/**
 * Collects the view model's shared events into a FavoriteStateCollector, suspending the caller for
 * as long as collection runs.
 */
class PlayerDetailCollector(private val viewModel: PlayerDetailViewModel) {
    suspend operator fun invoke() {
            viewModel.playbackUIManager.sharedEventsFlow.collect(
                FavoriteStateCollector(viewModel)
            )
    }
}
