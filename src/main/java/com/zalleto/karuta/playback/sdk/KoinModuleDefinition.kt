package com.zalleto.karuta.playback.sdk

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.b
import org.koin.core.registry.ScopeRegistry

/**
 * Registers six singletons in the root scope, each built by its own factory object. Adding a type
 * again under the same qualifier replaces or clashes with these definitions.
 */
object KoinModuleDefinition : (Module) ->  Unit {
    override fun invoke(module: Module) {
        KoinDefinition(module, KoinModuleHelper.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, AllowedCommandsProvider::class, null, ViewModelFactory, Kind.Singleton, emptyList()), module))

        KoinDefinition(module, KoinModuleHelper.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, SongInfoSource::class, null, ViewModelSingleDefinition, Kind.Singleton, emptyList()), module))

        KoinDefinition(module, KoinModuleHelper.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, PlayerManagerHolder::class, null, RepositoryFactory3, Kind.Singleton, emptyList()), module))

        KoinDefinition(module, KoinModuleHelper.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, BitmapLoader::class, null, PlaybackSdkSingletonFactory, Kind.Singleton, emptyList()), module))

        // The last two definitions take a name as second argument; a lookup must supply the same
        // name to reach them.
        KoinDefinition(module, KoinModuleHelper.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, EmptyMarker::class, b("SERVICE_PLAYER_AUDIO_INTERRUPT_BEHAVIOR"), SingleE4Factory, Kind.Singleton, emptyList()), module))

        KoinDefinition(module, KoinModuleHelper.registerSingle(BeanDefinition(ScopeRegistry.rootScopeQualifier, PlaybackEventListener::class, b("SERVICE_PLAYER_LAZY_SOURCE_PROVIDER"), PlaybackServiceDefinition3, Kind.Singleton, emptyList()), module))

    }
}
