/*
 * Koin definition that builds a PlaybackPlayerImpl by resolving each collaborator from the given
 * scope and passing it by name. The ParametersHolder is ignored, so every player is built from the
 * same bindings whatever is passed at injection.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.sdk.implementation.PlaybackPlayerImpl
import com.zalleto.karuta.playback.utils.CoroutineProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlaybackPlayerDefinition : Function2<Scope, ParametersHolder, PlaybackPlayerImpl> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaybackPlayerImpl {
        // Each get returns the binding registered for that type. If a type is not bound, Koin
        // throws here, before the player is built.
        val playerManager = scope.get<PlayerManager>()
        val playerDetailCoordinator = scope.get<PlaybackUIManager>()
        val playUseCase =
            scope.get<PlayUseCase>()

        val networkStateChecker = scope.get<NetworkStateChecker>()
        val eventCallbackManager = scope.get<EventCallbackManager>()
        val logger = scope.get<KarutaLogger>()
        val coroutineProvider = scope.get<CoroutineProvider>()

        return PlaybackPlayerImpl(
            playerManager = playerManager,
            playbackUIManager = playerDetailCoordinator,
            playUseCase = playUseCase,
            networkStateManager = networkStateChecker,
            callbackManager = eventCallbackManager,
            logger = logger,
            coroutineProvider = coroutineProvider
        )
    }
}
