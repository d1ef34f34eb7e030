package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val PlayerDetailViewModelModule = module {
    // First argument comes from injection parameters, second from the container.
    viewModel { PlayerDetailViewModel(it.get(), get()) }
}
