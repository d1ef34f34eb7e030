package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

/**
 * Each single gives one shared instance per Koin container.
 */
object AppModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<PlaybackRegistry>(definition = PlaybackRegistryDefinition)
        module.single<RequestExecutor>(definition = RequestExecutorDefinition)
        module.single<PlaybackStore>(definition = PlaybackStoreDefinition)
    }
}
