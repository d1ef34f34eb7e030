package com.zalleto.karuta.playback.sdk

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

internal val SingletonModule = module {
    // singleOf gives one shared EmptyHolder for the whole Koin container.
    singleOf(::EmptyHolder)
}
