/*
 * Koin definition that builds an EventDispatcher from the Android context and from the
 * CoroutineProvider, PlaybackDependencies and KarutaLogger resolved in the scope; parameters are
 * ignored.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.androidContext
import com.zalleto.karuta.playback.utils.CoroutineProvider


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val RepositoryFactory2: Function2<Scope, ParametersHolder, EventDispatcher> = { scope, _ ->
    EventDispatcher(
        scope.androidContext(),
        scope.get<CoroutineProvider>(),
        scope.get<PlaybackDependencies>(),
        scope.get<KarutaLogger>()
    )
}
