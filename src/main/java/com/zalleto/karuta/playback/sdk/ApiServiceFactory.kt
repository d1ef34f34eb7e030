package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that builds AppParamsInterceptor from a PlaybackListener2 instance.
 */
class ApiServiceFactory : (Scope, ParametersHolder) -> AppParamsInterceptor {
    override fun invoke(scope: Scope, param: ParametersHolder): AppParamsInterceptor{
        return AppParamsInterceptor(scope.b(null, PlaybackListener2::class, null) as PlaybackListener2)
    }
}
