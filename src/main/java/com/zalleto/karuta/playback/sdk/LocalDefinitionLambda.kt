/*
 * Koin definition that builds a new AdRepositoryImpl from four dependencies resolved in the
 * calling scope. The passed parameters are not used.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LocalDefinitionLambda : (Scope, ParametersHolder) -> AdRepositoryImpl{
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdRepositoryImpl = AdRepositoryImpl(
        scope.get<AuthorizedApiClient>(),
        scope.get<LocalDataHolder2>(),
        scope.get<PlaybackConstants>(),
        scope.get<PlaybackDependencies>()
    )
}
