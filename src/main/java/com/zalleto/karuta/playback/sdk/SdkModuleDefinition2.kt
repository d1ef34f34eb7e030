/*
 * Registers eight Koin singletons, one per type, and each is created once by its definition object
 * on first lookup.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module
import org.koin.dsl.bind

import android.content.Context

object SdkModuleDefinition2 : (Module) -> Unit {
    override fun invoke(module: Module) {
        // The bind makes Observer2 lookups return this same AuthStateChecker instance.
        module.single<AuthStateChecker>(definition = PlaybackServiceDefinition) bind Observer2::class
        module.single<AuthTicketRepository>(definition = AuthTicketRepositoryFactory.instance)
        module.single<AuthSongDataSources>(definition = PlaybackUseCaseFactory)
        module.single<PlaylistDataSources>(definition = PlaylistDataSourcesFactory)
        module.single<PlayerSkipConfig>(definition = PlaybackServiceDefinition2.instance)
        module.single<AdRepository>(definition = LocalDefinitionLambda)
        module.single<PlaybackMarkerSix>(definition = PlayerModuleDefinition2)
        module.single<EntryPointRepository>(definition = LoggerDefinitionLambda)
    }
}
