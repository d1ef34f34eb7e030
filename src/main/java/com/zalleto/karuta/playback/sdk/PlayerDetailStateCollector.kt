package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel

/**
 * Collects the playback UI manager's flow into a [PlayerDetailFlagCollector]
 */
class PlayerDetailStateCollector(private val viewModel: PlayerDetailViewModel) {
    suspend operator fun invoke() {
        // Suspends until the flow completes or the caller is cancelled.
        viewModel.playbackUIManager.trackSubtitle.collect(
            PlayerDetailFlagCollector(viewModel)
        )
    }
}
