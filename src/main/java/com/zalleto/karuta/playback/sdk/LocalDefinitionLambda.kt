package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LocalDefinitionLambda : (Scope, ParametersHolder) -> AdRepositoryImpl{
    /**
     * All four dependencies are resolved from the scope. The parameters passed at resolution are
     * not used.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdRepositoryImpl = AdRepositoryImpl(
        scope.b(null, AuthorizedApiClient::class, null),
        scope.b(null, LocalDataHolder2::class, null),
        scope.b(null, PlaybackConstants::class, null),
        scope.b(null, PlaybackDependencies::class, null)
    )
}
