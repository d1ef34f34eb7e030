package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.sdk.implementation.PlaybackPlayerImpl
import com.zalleto.karuta.playback.utils.CoroutineProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The Scope and ParametersHolder signature matches Koin's definition type, so an instance can
 * stand in for a definition lambda that builds PlaybackPlayerImpl.
 */
class PlaybackPlayerDefinition : Function2<Scope, ParametersHolder, PlaybackPlayerImpl> {

    /**
     * parameters is never read, so values passed at injection time are ignored; every constructor
     * argument is taken from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaybackPlayerImpl {
        val playerManager = scope.b<PlayerManager>(null, PlayerManager::class, null)
        val playerDetailCoordinator = scope.b<PlaybackUIManager>(null, PlaybackUIManager::class, null)
        val streamLogger =
            scope.b<StreamLogger>(null, StreamLogger::class, null)

        val networkStateChecker = scope.b<NetworkStateChecker>(null, NetworkStateChecker::class, null)
        val eventCallbackManager = scope.b<EventCallbackManager>(null, EventCallbackManager::class, null)
        val playerStateObserver = scope.b<PlayerStateObserver>(null, PlayerStateObserver::class, null)
        val coroutineProvider = scope.b<CoroutineProvider>(null, CoroutineProvider::class, null)

        return PlaybackPlayerImpl(
            playerManager = playerManager,
            playerDetailCoordinator = playerDetailCoordinator,
            streamLogger = streamLogger,
            networkStateChecker = networkStateChecker,
            eventCallbackManager = eventCallbackManager,
            playerStateObserver = playerStateObserver,
            coroutineProvider = coroutineProvider
        )
    }
}
