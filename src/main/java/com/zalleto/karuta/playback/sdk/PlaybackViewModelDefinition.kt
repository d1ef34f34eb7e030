/*
 * Koin definition lambda that builds a PlaylistDetailInteractor from four scope lookups, the third
 * pinned explicitly to PlayerManager; passed parameters are ignored.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlaybackViewModelDefinition {
    val instance: (Scope, ParametersHolder) -> PlaylistDetailInteractor = { scope, _ ->
        PlaylistDetailInteractor(
            scope.get(),
            scope.get(),
            scope.get<PlayerManager>(),
            scope.get(),
        )
    }
}
