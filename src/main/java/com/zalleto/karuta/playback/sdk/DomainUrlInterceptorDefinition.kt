/*
 * Koin definition that builds a DomainUrlInterceptor from the EntryPointRepository and
 * KarutaLogger resolved in the scope and ignores the parameters; the companion holds one shared
 * instance.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DomainUrlInterceptorDefinition : (Scope, ParametersHolder) -> DomainUrlInterceptor {
    override fun invoke(scope: Scope, params: ParametersHolder): DomainUrlInterceptor {
        return DomainUrlInterceptor(
            scope.get<EntryPointRepository>(),
            scope.get<KarutaLogger>()
        )
    }

    companion object {
        val instance = DomainUrlInterceptorDefinition()
    }
}
