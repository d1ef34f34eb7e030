package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.CoroutineProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayerManagerFactory : Function2<Scope, ParametersHolder, PlayerManager> {
    /**
     * Every dependency comes from the given scope; a missing definition makes get throw, and no
     * PlayerManager is built.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): PlayerManager = PlayerManager(
        context = scope.androidContext(),
        coroutineProvider = scope.get<CoroutineProvider>(),
        playerStateObserver = scope.get<PlayerStateObserver>(),
        observer1 = scope.get<PlaybackMarkerFive>(),
        observer2 = scope.get<PlaybackMarkerSix>(),
        eventDispatcher = scope.get<EventDispatcher>(),
        eventProvider = scope.get<EventCallbackManager>(),
    )
}
