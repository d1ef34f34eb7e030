package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.core.component.get

/**
 * Koin definition that builds AppParamsInterceptor from the device information provider.
 */
class ApiServiceFactory : (Scope, ParametersHolder) -> AppParamsInterceptor {
    override fun invoke(scope: Scope, param: ParametersHolder): AppParamsInterceptor{
        return AppParamsInterceptor(scope.get<DeviceIdProvider>())
    }
}
