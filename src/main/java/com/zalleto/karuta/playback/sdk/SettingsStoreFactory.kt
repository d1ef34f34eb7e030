package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal
/**
 * Each call builds a new interceptor from the scope's KarutaLogger; the passed parameters are
 * never read.
 */
class SettingsStoreFactory private constructor() : Function2<Scope, ParametersHolder, ApiLoggingInterceptor>
{
    override operator fun invoke(scope: Scope, holder: ParametersHolder): ApiLoggingInterceptor {
        return ApiLoggingInterceptor(scope.get<KarutaLogger>())
    }

    companion object {
        val instance = SettingsStoreFactory()
    }
}
