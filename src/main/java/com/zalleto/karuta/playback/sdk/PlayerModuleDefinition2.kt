/*
 * Koin definition function that builds a MeteringLogRepositoryImpl, resolving all four constructor
 * arguments from the scope by type and ignoring parameters; an unresolvable argument makes
 * scope.get throw.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlayerModuleDefinition2:
    Function2<Scope, ParametersHolder, MeteringLogRepositoryImpl> {
        override fun invoke(scope: Scope,
                            parameters: ParametersHolder
        ): MeteringLogRepositoryImpl {
            return MeteringLogRepositoryImpl(
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
            )
        }
}
