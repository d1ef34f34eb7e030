/*
 * Collects the view model's skip events into a PlayerDetailStateCollector2, suspending for as long
 * as that flow runs.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel

class PlayerDetailUpdateSuspendLambda(private val viewModel: PlayerDetailViewModel) {
    public suspend operator fun invoke() {
        viewModel.playerSkipUseCase.skipEvents.collect(PlayerDetailStateCollector2(viewModel))
    }
}
