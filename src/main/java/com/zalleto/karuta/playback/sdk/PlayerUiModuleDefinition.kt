package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

/**
 * The player screens' shared parts: the skip limit and the dialog queue of the player detail.
 */
object PlayerUiModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        PlayerModuleDefinitions.invoke(module)
        module.single<DialogQueue>(definition = DefaultServiceFactory)
    }
}
