/*
 * Registers two Koin singletons: PlaybackUIManager from PlayerServiceDefinition and PlayUseCase
 * from PlaybackViewModelDefinition.instance.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

object PlayerModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<PlaybackUIManager>(definition = PlayerServiceDefinition)
        module.single<PlayUseCase>(definition = PlaybackViewModelDefinition.instance)
    }
}
