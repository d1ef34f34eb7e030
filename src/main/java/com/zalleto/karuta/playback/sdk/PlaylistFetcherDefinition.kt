/*
 * Koin definition that builds a PlaylistFetcher from the scope's bindings for songs, tickets,
 * playlist details, the Observer2 instance, local dependencies, event callbacks and a
 * PlayerStateObserver. Parameters passed at call time are not used.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlaylistFetcherDefinition : Function2<Scope, ParametersHolder, PlaylistFetcher> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaylistFetcher {
        val authSongDataSources = scope.get<AuthSongDataSources>()
        val authTicketRepository = scope.get<AuthTicketRepository>()
        val playlistDataSources = scope.get<PlaylistDataSources>()
        val observer = scope.get<Observer2>()
        val authLocalDataSource: PlaybackDependencies = scope.get<PlaybackDependencies>()
        // Arguments are passed by name, so the PlayerStateObserver fills logger and the Observer2
        // instance fills loginRepository whatever the parameter order.
        return PlaylistFetcher(
            songRepository = authSongDataSources,
            ticketRepository = authTicketRepository,
            playlistDetailRepository = playlistDataSources,
            loginRepository = observer,
            authenticationLocalDataSource = authLocalDataSource,
            callbackManager = scope.get<EventCallbackManager>(),
            logger = scope.get<PlayerStateObserver>()
        )
    }
}
