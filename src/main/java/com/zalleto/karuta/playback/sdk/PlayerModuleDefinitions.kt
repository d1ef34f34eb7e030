package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

object PlayerModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) {
        // The skip flows are one shared instance.
        module.single<PlayerSkipFlows>(definition = PlayerSkipFlowsFactory)
    }
}
