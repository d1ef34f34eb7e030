/*
 * Koin definition that builds a DebugLogManager from the DebugLogRepository found in the given
 * scope and ignores the parameters; instance is the shared object to register.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ServiceDefinitionFactory : Function2<Scope, ParametersHolder, DebugLogManager> {
    companion object {
        @JvmField val instance = ServiceDefinitionFactory()
    }

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): DebugLogManager {
        return DebugLogManager(scope.get<DebugLogRepository>())
    }
}
