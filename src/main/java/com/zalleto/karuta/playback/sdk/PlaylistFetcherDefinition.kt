package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The Scope and ParametersHolder signature matches Koin's definition type, so this object can act
 * as the factory for PlaylistFetcher.
 */
class PlaylistFetcherDefinition : Function2<Scope, ParametersHolder, PlaylistFetcher> {

    /**
     * parameters is never read, so values supplied at injection time have no effect; all seven
     * constructor arguments come from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaylistFetcher {
        val authSongDataSources = scope.b<SongDataSources>(null, SongDataSources::class, null)
        val authTicketRepository = scope.b<AuthTicketRepository>(null, AuthTicketRepository::class, null)
        val playlistDataSources = scope.b<PlaylistDataSources>(null, PlaylistDataSources::class, null)
        val observer = scope.b<SongAccessChecker>(null, SongAccessChecker::class, null)
        val authLocalDataSource: PlaybackDependencies = scope.b(null, PlaybackDependencies::class, null)
        return PlaylistFetcher(
            authSongDataSources = authSongDataSources,
            authTicketRepository = authTicketRepository,
            playlistDataSources = playlistDataSources,
            songAccessChecker = observer,
            authLocalDataSource = authLocalDataSource,
            eventCallbackManager = scope.b<EventCallbackManager>(null, EventCallbackManager::class, null),
            playerStateObserver = scope.b<PlayerStateObserver>(null, PlayerStateObserver::class, null)
        )
    }
}
