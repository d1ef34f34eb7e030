package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module
import org.koin.core.module.dsl.new

object DataKoinModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // KarutaLogger resolves to one shared instance.
        module.single<KarutaLogger>(definition = LoggerDefinition)
    }
}
