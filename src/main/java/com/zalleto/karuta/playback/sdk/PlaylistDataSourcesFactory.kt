/*
 * Builds PlaylistDataSources from two Koin lookups. The PlaybackDependencies binding fills the
 * authentication local data source slot, and PlaylistDetailRepository fills the remote detail
 * slot.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition building [PlaylistDataSources].
 */
internal object PlaylistDataSourcesFactory : Function2<Scope, ParametersHolder, PlaylistDataSources> {
    override fun invoke(scope: Scope, holder: ParametersHolder): PlaylistDataSources {
        return PlaylistDataSources(
            authenticationLocalDataSource = scope.get<PlaybackDependencies>(),
            playlistDetailRemoteDataSource = scope.get<PlaylistDetailRepository>()
        )
    }
}
