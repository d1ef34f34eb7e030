/*
 * Registers a singleton EventDispatcher in the given Koin module, built by RepositoryFactory2.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

object PlayerSdkModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<EventDispatcher>(definition = RepositoryFactory2)
    }


}
