/*
 * Returns the view model's skip-count flow as it is, without collecting it.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel

class PlayerDetailLoadSuspendLambda(private val viewModel: PlayerDetailViewModel) {
    public suspend operator fun invoke(flag: Boolean) =
        viewModel.playerSkipUseCase.observeSkipCount()
}
