/*
 * Registers PlayerDetailViewModel in a Koin module, built by PlayerDetailViewModelFactory2. invoke
 * must run on the module being declared.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
object PlayerDetailViewModelModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Every argument comes from the container.
        module.viewModel<PlayerDetailViewModel>(definition = PlayerDetailViewModelFactory2)
    }
}
