/*
 * A Koin factory that builds an AuthTicketRepository from the scope's PlaybackDependencies and
 * TicketRepository; the companion holds one shared factory instance.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AuthTicketRepositoryFactory : (Scope, ParametersHolder) -> AuthTicketRepository {

    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthTicketRepository {
        // scope.get fails when either type has no definition in the scope.
        return AuthTicketRepository(
            scope.get<PlaybackDependencies>(),
            scope.get<TicketRepository>()
        )
    }

    companion object {

        val instance = AuthTicketRepositoryFactory()
    }
}
