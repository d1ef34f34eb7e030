package com.zalleto.karuta.playback.sdk

import org.koin.dsl.module

val repositoryModule = module {
    // One shared DefaultServiceFactory for the whole Koin container.
    single { DefaultServiceFactory() }
}
