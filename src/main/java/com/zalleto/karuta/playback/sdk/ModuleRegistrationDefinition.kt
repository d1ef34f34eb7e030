/*
 * Adds two singletons to a Koin module: PlayerPreferences built by SessionManagerFactory and
 * EmptyHolder2 by ModuleSingletonFactory.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

public object ModuleRegistrationDefinition : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        module.single<PlayerPreferences>(definition = SessionManagerFactory)
        module.single<EmptyHolder2>(definition = ModuleSingletonFactory)
    }
}
