/*
 * A Koin factory that wraps the scope's SongApi in a SongApiHolder; the companion keeps one shared
 * factory instance.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RepositoryFactory : (Scope, ParametersHolder) -> SongApiHolder {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SongApiHolder {
        return SongApiHolder(
            scope.get<SongApi>()
        )
    }

    companion object {

        val instance = RepositoryFactory()
    }
}
