package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.CoroutineProvider

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Reflection

import org.koin.android.ext.koin.ModuleExtKt
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Arguments are positional and must match EventDispatcher's constructor order. The
 * ParametersHolder is ignored.
 */
internal val RepositoryFactory2: Function2<Scope, ParametersHolder, EventDispatcher> = { scope, _ ->
    EventDispatcher(
        ModuleExtKt.a(scope),
        scope.b(null, Reflection.getOrCreateKotlinClass(CoroutineProvider::class.java), null) as CoroutineProvider,
        scope.b(null, Reflection.getOrCreateKotlinClass(PlaybackDependencies::class.java), null) as PlaybackDependencies,
        scope.b(null, Reflection.getOrCreateKotlinClass(KarutaLogger::class.java), null) as KarutaLogger
    )
}
