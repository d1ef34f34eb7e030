package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

/**
 * Both are singletons, one instance per Koin application.
 */
val PlayerModuleDefinition: Module.() -> Unit = {
    single<PlayerService>(definition = PlayerServiceDefinition)
    single<PlayerStateHolder>(definition = PlayerStateHolderDefinition)
}
