package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module
import org.koin.core.module.dsl.new

object DataKoinModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // KarutaLogger resolves to one shared PlaybackConfigImpl; its constructor arguments come
        // from the container.
        module.single<KarutaLogger> { new(::PlaybackConfigImpl) }
    }
}
