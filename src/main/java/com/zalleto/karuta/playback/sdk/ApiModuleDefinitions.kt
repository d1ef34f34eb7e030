/*
 * Registers six API interfaces as Koin singletons on the given module, so each is created once per
 * container and shared by all callers.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

object ApiModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<LoginApi>(definition = BehaviorTrackerDefinition.instance)

        module.single<SongTicketApi>(definition = SingletonFactory)

        // SongApi alone is built inline, asking the scope's RetrofitServiceFactory for an
        // implementation of the interface.
        module.single<SongApi> { get<RetrofitServiceFactory>().createService(SongApi::class.java) }

        module.single<AudioAdApi>(definition = PlayerEngineResolver)
        module.single<PlaylistApi>(definition = GkResolver)
        module.single<EntryPointApi>(definition = AnalyticsDefinition)
    }
}
