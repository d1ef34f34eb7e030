/*
 * Koin definition function that constructs a PlaybackAuthenticateImpl by resolving each of its
 * eight constructor arguments from the given scope, including the Android context; the parameters
 * holder is ignored.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.sdk.implementation.PlaybackAuthenticateImpl
import com.zalleto.karuta.playback.utils.CoroutineProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PlaybackAuthenticateDefinition : Function2<Scope, ParametersHolder, PlaybackAuthenticateImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaybackAuthenticateImpl =
        PlaybackAuthenticateImpl(
            scope.get<PlaybackUIManager>(),
            scope.get<Observer2>(),
            scope.get<AdRepository>(),
            scope.get<PlaybackDependencies>(),
            scope.get<CoroutineProvider>(),
            scope.get<KarutaLogger>(),
            scope.androidContext(),
            scope.get<EventDispatcher>()
        )

    companion object {
        // Single shared instance; the class holds no state, so one object serves every call.
        val instance = PlaybackAuthenticateDefinition()
    }
}
