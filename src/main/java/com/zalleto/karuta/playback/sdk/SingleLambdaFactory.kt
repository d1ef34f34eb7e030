package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that builds a PlaylistDetailRepository from the one dependency the scope
 * resolves for its constructor.
 */
object SingleLambdaFactory : (Scope, ParametersHolder) -> PlaylistDetailRepository {
    override fun invoke(scope: Scope, holder: ParametersHolder): PlaylistDetailRepository = PlaylistDetailRepository(scope.get())
}
