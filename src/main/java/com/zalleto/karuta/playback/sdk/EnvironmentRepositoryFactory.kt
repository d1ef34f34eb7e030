/*
 * Koin factory that builds a TicketRepository around the SongTicketApi resolved from the scope,
 * without using the parameters.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class EnvironmentRepositoryFactory : (Scope, ParametersHolder) -> TicketRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): TicketRepository {
        return TicketRepository(scope.get<SongTicketApi>())
    }
}
