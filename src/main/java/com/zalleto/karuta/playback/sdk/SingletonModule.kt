package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

object SingletonModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // One shared EmptyHolder for the whole Koin container.
        module.single<EmptyHolder>(definition = DefaultServiceDefinition)
    }
}
