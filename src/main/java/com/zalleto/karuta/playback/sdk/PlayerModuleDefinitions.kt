package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

object PlayerModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) {
        // The skip flows are one shared instance. Each lookup of the marker gets a new one.
        module.single<PlayerSkipFlows>(definition = PlayerSkipFlowsDefinition)
        module.factory<PlaybackMarkerTwo>(definition = PlaybackMarkerTwoDefinition)
    }
}
