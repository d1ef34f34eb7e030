package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel
import kotlinx.coroutines.CoroutineScope

class EmitPlayingStateLambda(private val viewModel: PlayerDetailViewModel) : suspend (CoroutineScope) -> Unit {
        override suspend operator fun invoke(scope: CoroutineScope) {
            val flow = viewModel.isPlayerVisibleState
            val bool = viewModel.currentItem.isFavorite
            // The playlist's favorite flag is read once, at call time, and pushed into
            // isPlayerVisibleState.
            flow.emit(bool)
        }
}
