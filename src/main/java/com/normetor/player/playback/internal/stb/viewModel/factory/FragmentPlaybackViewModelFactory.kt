/*
 * Supplies view models to a ViewModelProvider by always building a TvPlaybackViewModel.
 */
package com.normetor.player.playback.internal.stb.viewModel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.normetor.player.playback.internal.stb.viewModel.TvPlaybackViewModel

class FragmentPlaybackViewModelFactory(): ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass and returns a new TvPlaybackViewModel for every request, with an
     * unchecked cast to T.
     */
    override fun <T: ViewModel> create(modelClass: Class<T>): T = TvPlaybackViewModel() as T
}
