/*
 * A Koin module setup function that makes the given module include the cache, session, player and
 * UI modules.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

object AppModuleDeclaration : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.includes(
            AppKoinModules.cacheModule,
            AppKoinModules.sessionModule,
            AppKoinModules.playerModule,
            AppKoinModules.uiModule
        )
    }
}
