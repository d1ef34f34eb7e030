package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.CoroutineProvider

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Reflection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Arguments are positional and must match AllowedCommandsProvider's constructor order. The
 * ParametersHolder is ignored, so nothing can be supplied per call.
 */
internal val ViewModelFactory: Function2<Scope, ParametersHolder, AllowedCommandsProvider> = {
        scope: Scope, _: ParametersHolder ->
    AllowedCommandsProvider(
        scope.b(null, Reflection.getOrCreateKotlinClass(PlayerSkipFlows::class.java), null) as PlayerSkipFlows,
        scope.b(null, Reflection.getOrCreateKotlinClass(PlaybackRepositories::class.java), null) as PlaybackRepositories,
        scope.b(null, Reflection.getOrCreateKotlinClass(PlayerManager::class.java), null) as PlayerManager,
        scope.b(null, Reflection.getOrCreateKotlinClass(PlaybackUIManager::class.java), null) as PlaybackUIManager,
        scope.b(null, Reflection.getOrCreateKotlinClass(CoroutineProvider::class.java), null) as CoroutineProvider,
        scope.b(null, Reflection.getOrCreateKotlinClass(EventCallbackManager::class.java), null) as EventCallbackManager,
        scope.b(null, Reflection.getOrCreateKotlinClass(KarutaLogger::class.java), null) as KarutaLogger,
    )
}
