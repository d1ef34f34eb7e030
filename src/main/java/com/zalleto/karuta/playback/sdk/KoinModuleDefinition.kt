/*
 * Registers six singleton definitions in the given Koin module, each under the "_root_" scope
 * qualifier with no secondary types. Each BeanDefinition pairs a bound class with the factory that
 * builds it. Two of them carry a named qualifier, so lookups of EmptyMarker and
 * PlaybackEventListener must pass the same name. KoinModuleHelper.registerSingle adds each
 * definition to the module, and the KoinDefinition wrapping its result is discarded.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.zalleto.karuta.playback.sdk

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.qualifier.StringQualifier
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object KoinModuleDefinition : (Module) ->  Unit {
    override fun invoke(module: Module) {
        KoinDefinition(module, KoinModuleHelper.registerSingle(BeanDefinition(StringQualifier("_root_"), AllowedCommandsProvider::class, null, ViewModelFactory, Kind.Singleton, emptyList()), module))

        KoinDefinition(module, KoinModuleHelper.registerSingle(BeanDefinition(StringQualifier("_root_"), MediaItemInfo::class, null, ViewModelSingleDefinition.instance, Kind.Singleton, emptyList()), module))

        KoinDefinition(module, KoinModuleHelper.registerSingle(BeanDefinition(StringQualifier("_root_"), PlayerManagerHolder::class, null, RepositoryFactory3, Kind.Singleton, emptyList()), module))

        KoinDefinition(module, KoinModuleHelper.registerSingle(BeanDefinition(StringQualifier("_root_"), BitmapLoader::class, null, PlaybackSdkSingletonFactory, Kind.Singleton, emptyList()), module))

        KoinDefinition(module, KoinModuleHelper.registerSingle(BeanDefinition(StringQualifier("_root_"), EmptyMarker::class, named("SERVICE_PLAYER_AUDIO_INTERRUPT_BEHAVIOR"), EmptyMarkerDefinition, Kind.Singleton, emptyList()), module))

        // PlaylistFetcherDefinition is constructed at registration time, so this module holds one
        // fresh factory instance for this binding.
        KoinDefinition(module, KoinModuleHelper.registerSingle(BeanDefinition(StringQualifier("_root_"), PlaybackEventListener::class, named("SERVICE_PLAYER_LAZY_SOURCE_PROVIDER"), PlaylistFetcherDefinition(), Kind.Singleton, emptyList()), module))

    }
}
