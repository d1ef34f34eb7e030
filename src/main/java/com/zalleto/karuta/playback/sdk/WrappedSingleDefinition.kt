/*
 * Koin definition that builds a DebugLogRepository from the ConverterKey resolved in the current
 * scope, ignoring any parameters.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WrappedSingleDefinition : Function2<Scope, ParametersHolder, DebugLogRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): DebugLogRepository {
        val key = scope.get<ConverterKey>()
        return DebugLogRepository(key)
    }
}
