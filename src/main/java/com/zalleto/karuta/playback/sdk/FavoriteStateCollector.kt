/*
 * Collects actions and copies a playlist's favorite flag into the view model's player visibility
 * state, ignoring every other action type.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel

import kotlinx.coroutines.flow.FlowCollector

class FavoriteStateCollector(private val viewModel: PlayerDetailViewModel) :
    FlowCollector<BaseAction> {
    override suspend fun emit(value: BaseAction) {
        when (value) {
            is OnPlaylistFavoriteStateChanged -> {
                // Each matching action overwrites the previous value.
                viewModel.isPlayerVisibleState.value = value.isFavorite
            }
            else -> {
                // Do nothing
            }
        }
    }
}
