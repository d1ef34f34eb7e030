package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

object RepositoryModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        // One shared default service for the whole Koin container.
        module.single<DefaultService>(definition = DefaultServiceFactory.ServiceFactory)
    }
}
