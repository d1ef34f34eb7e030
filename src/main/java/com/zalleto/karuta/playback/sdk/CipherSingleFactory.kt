/*
 * Koin factory that resolves EmptyHolder from the scope and then returns a new
 * CipherResponseInterceptor, so the build fails if no EmptyHolder definition is registered.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CipherSingleFactory : (Scope, ParametersHolder) -> CipherResponseInterceptor {

    override fun invoke(scope: Scope, params: ParametersHolder):CipherResponseInterceptor {

        scope.get<EmptyHolder>()

        return CipherResponseInterceptor()
    }
}
